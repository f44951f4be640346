package net.velnovio.mc;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.platform.Platform;

import java.util.ArrayList;

import net.velnovio.game.TableConfig;
import net.velnovio.registry.ModBlocks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Loader-agnostic common init: registry, networking, the table settings and the refund ledger. */
public final class VelnoVio {
    public static final Logger LOGGER = LoggerFactory.getLogger(ModBlocks.MOD_ID);

    private VelnoVio() {}

    public static void init() {
        ModRegistry.register();
        ModNetwork.register();
        // Settings and owed refunds are per server: read them as it starts.
        LifecycleEvent.SERVER_STARTING.register(server -> {
            TableConfig.set(TableConfig.load(Platform.getConfigFolder().resolve("velnovio.properties")));
            RefundLedger.load(server);
        });
        PlayerEvent.PLAYER_JOIN.register(RefundLedger::payOwed);
        // A player who logs out leaves their table at once: a refund, or a forfeit in play.
        PlayerEvent.PLAYER_QUIT.register(player -> {
            for (TableBlockEntity be : new ArrayList<>(TableBlockEntity.LOADED)) {
                if (be.table().getController().leave(player.method_5667())) be.changed();
            }
        });
    }
}
