package dev.architectury.networking;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;

/**
 * Stand-in for Architectury's NetworkManager: carries a packet's bytes between the one client and
 * its integrated server, in one thread, with the sending (or receiving) player in the context. Not the real class.
 */
public final class NetworkManager {
    private static final Map<Side, Map<class_2960, NetworkReceiver>> RECEIVERS = new EnumMap<>(Side.class);

    /** Host: sees every packet sent to a player, whether or not that player has a client here. */
    public static Tap tap;

    private NetworkManager() {
    }

    public enum Side { S2C, C2S }

    @FunctionalInterface
    public interface NetworkReceiver {
        void receive(class_2540 buf, PacketContext context);
    }

    public interface PacketContext {
        class_1657 getPlayer();

        void queue(Runnable runnable);
    }

    /** Host: a listener for packets sent to players. */
    @FunctionalInterface
    public interface Tap {
        void sent(class_3222 to, class_2960 id, class_2540 buf);
    }

    public static void registerReceiver(Side side, class_2960 id, NetworkReceiver receiver) {
        RECEIVERS.computeIfAbsent(side, s -> new HashMap<>()).put(id, receiver);
    }

    /** Sends to the server as the client's player. */
    public static void sendToServer(class_2960 id, class_2540 buf) {
        class_310 mc = class_310.method_1551();
        receive(Side.C2S, id, buf, mc.method_1576().method_3760().method_14602(mc.field_1724.method_5667()));
    }

    /** Sends to a player; the client here receives it when it is that player's. */
    public static void sendToPlayer(class_3222 player, class_2960 id, class_2540 buf) {
        if (tap != null) {
            tap.sent(player, id, new class_2540(buf.duplicate()));
        }
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null && mc.field_1724.method_5667().equals(player.method_5667())) {
            receive(Side.S2C, id, buf, mc.field_1724);
        }
    }

    /** Host: hands a packet to the receiver registered for it on that side; tasks run at once, on this thread. */
    public static void receive(Side side, class_2960 id, class_2540 buf, class_1657 player) {
        NetworkReceiver receiver = RECEIVERS.getOrDefault(side, Map.of()).get(id);
        if (receiver == null || player == null) {
            return;
        }
        receiver.receive(buf, new PacketContext() {
            @Override
            public class_1657 getPlayer() {
                return player;
            }

            @Override
            public void queue(Runnable runnable) {
                runnable.run();
            }
        });
    }
}
