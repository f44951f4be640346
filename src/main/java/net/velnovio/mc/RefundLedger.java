package net.velnovio.mc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

import net.velnovio.game.PendingRefunds;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Pays items to players: straight into an online player's inventory, or owed to an offline one,
 * saved in the world folder and paid when they next join.
 */
public final class RefundLedger {
    private static PendingRefunds pending = new PendingRefunds();
    private static Path file;

    private RefundLedger() {}

    /** Loads what is owed from the server's world folder. */
    static void load(MinecraftServer server) {
        file = server.method_27050(class_5218.field_24188).resolve("velnovio_refunds.dat").normalize();
        pending = new PendingRefunds();
        if (!Files.exists(file)) return;
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
            pending = PendingRefunds.readFrom(in);
        } catch (IOException e) {
            VelnoVio.LOGGER.error("[VelnoVio] Could not read owed refunds from {}; not saving over it", file, e);
            file = null;
        }
    }

    public static void pay(MinecraftServer server, UUID player, String item, int count) {
        class_3222 online = server.method_3760().method_14602(player);
        if (online != null) {
            give(online, item, count);
            return;
        }
        pending.add(player, item, count);
        save();
    }

    /** Pays a joining player everything they are owed. */
    static void payOwed(class_3222 player) {
        Map<String, Integer> owed = pending.take(player.method_5667());
        if (owed.isEmpty()) return;
        owed.forEach((item, count) -> give(player, item, count));
        save();
    }

    /** Full stacks into the inventory; what does not fit drops at the player's feet. */
    private static void give(class_3222 player, String item, int count) {
        class_1792 type = class_7923.field_41178.method_10223(class_2960.method_12829(item));
        int max = type.method_7882();
        for (int left = count; left > 0; left -= max) {
            player.method_31548().method_7398(new class_1799(type, Math.min(left, max)));
        }
    }

    private static void save() {
        if (file == null) return;
        try {
            Files.createDirectories(file.getParent());
            try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
                pending.writeTo(out);
            }
        } catch (IOException e) {
            VelnoVio.LOGGER.error("[VelnoVio] Could not save owed refunds to {}", file, e);
        }
    }
}
