/*
 * Places the gaming table in the world: each position gets a TableBlockEntity, ticked on the
 * server only, and the placer becomes its owner. A right-click with the main hand runs through a
 * fixed chain of checks in which the first match wins: cycle the game, fund the bank, take a seat,
 * or stake the held stack. Every such click on the server marks the block entity changed. When the
 * block is replaced by a different block, the table pays each stake back through RefundLedger.
 */
package net.velnovio.mc;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.velnovio.block.GamingTableBlockEntity;
import net.velnovio.game.GameType;
import net.velnovio.game.TableConfig;
import net.velnovio.game.TableController;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * The gaming table in the world. The placer owns it; a right-click funds its bank, cycles its game,
 * seats a player or stakes the held items; breaking it pays every stake back.
 */
public class TableBlock extends class_2237 {

    public TableBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new TableBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // On the client no ticker is returned, so serverTick runs only in a server level.
        return world.field_9236 ? null : method_31618(type, ModRegistry.TABLE_BE.get(), TableBlockEntity::serverTick);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
        // Only a player placing the block on the server claims it, and only if a TableBlockEntity
        // already sits at that position.
        if (!world.field_9236 && placer instanceof class_1657 player
                && world.method_8321(pos) instanceof TableBlockEntity be) {
            be.table().claim(player.method_5667());
            be.changed();
        }
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
            class_1268 hand, class_3965 hit) {
        // Only the main-hand call acts, so one click is handled once.
        if (hand != class_1268.field_5808) return class_1269.field_5811;
        if (world.field_9236 || !(world.method_8321(pos) instanceof TableBlockEntity be)) {
            return class_1269.method_29236(world.field_9236);
        }
        GamingTableBlockEntity table = be.table();
        TableController controller = table.getController();
        UUID id = player.method_5667();
        class_1799 held = player.method_5998(hand);
        boolean owner = id.equals(table.getOwner());
        boolean seated = table.getSession().getSeats().stream().anyMatch(s -> id.equals(s.getOccupant()));
        // An empty hand gives null, and null never equals the bank's currency, so an empty hand
        // can never fund the bank.
        String item = held.method_7960() ? null : String.valueOf(class_7923.field_41178.method_10221(held.method_7909()));

        // The owner sneaking with an empty hand cycles the game, whether or not they are seated.
        if (owner && player.method_5715() && held.method_7960()) {
            GameType game = table.cycleMode();
            player.method_7353(class_2561.method_43469("message.velnovio.mode", game.getDisplayName()), true);
        } else if (owner && !seated && table.getHouseBank().getCurrency().equals(item)) {
            // The whole held stack goes into the bank and then leaves the hand; for example, 20
            // held adds 20 to the balance.
            table.getHouseBank().fund(held.method_7947());
            held.method_7934(held.method_7947());
            player.method_7353(class_2561.method_43469("message.velnovio.bank",
                table.getHouseBank().getBalance()), true);
        } else if (!seated) {
            // Every loaded table's controller is passed in, so sit can refuse a player who is
            // already seated at another table.
            List<TableController> tables = new ArrayList<>();
            for (TableBlockEntity loaded : TableBlockEntity.LOADED) tables.add(loaded.table().getController());
            switch (controller.sit(id, player.method_5477().getString(), tables)) {
                case FULL -> player.method_7353(class_2561.method_43471("message.velnovio.full"), true);
                case PLAYING_ELSEWHERE ->
                    player.method_7353(class_2561.method_43471("message.velnovio.playing_elsewhere"), true);
                // Any other result sends no message.
                default -> { }
            }
        } else if (item != null) {
            // The stake is capped by maxBet; with 64 held and a cap of 16, 16 are offered and 48
            // stay in hand, and the 16 are removed only if placeStake accepts them.
            int amount = Math.min(held.method_7947(), TableConfig.get().maxBet());
            if (controller.placeStake(id, item, amount)) {
                held.method_7934(amount);
            } else {
                player.method_7353(class_2561.method_43471("message.velnovio.stake_refused"), true);
            }
        }
        // This runs even when no branch matched, such as a seated player clicking with an empty
        // hand.
        be.changed();
        return class_1269.method_29236(false);
    }

    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        MinecraftServer server = world.method_8503();
        // The refund runs only when the block becomes a different block and a server is present.
        // Each stake goes to RefundLedger.pay, which puts it in an online player's inventory or
        // records it as owed to an offline one.
        if (!state.method_27852(newState.method_26204()) && server != null
                && world.method_8321(pos) instanceof TableBlockEntity be) {
            be.table().onBlockDestroyed((player, item, count) -> RefundLedger.pay(server, player, item, count));
        }
        // super runs after the refund, so the block entity can still be read above.
        super.method_9536(state, world, pos, newState, moved);
    }
}
