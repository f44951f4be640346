/*
 * Defines two channels under the mod's namespace, a decode helper that turns a bad packet into
 * null, a sender for one player's private hand, and the server receiver for game actions. An
 * action is decoded when it arrives, then a queued task finds the first loaded table where the
 * sender holds a seat and hands the action to that table's controller. The table is marked changed
 * only if the controller accepts. A "double" must also pass a check on the main-hand stack, and
 * the stake is taken from it only after the controller accepts.
 */
package net.velnovio.mc;

import dev.architectury.networking.NetworkManager;

import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.Unpooled;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.velnovio.network.c2s.GameActionPacket;
import net.velnovio.network.s2c.PrivateHandSyncPacket;
import net.velnovio.registry.ModBlocks;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/** Channels: game actions from clients, and each player's private hand from the server. */
public final class ModNetwork {
    public static final class_2960 GAME_ACTION = new class_2960(ModBlocks.MOD_ID, "game_action");
    public static final class_2960 PRIVATE_HAND = new class_2960(ModBlocks.MOD_ID, "private_hand");

    /** Reads one packet from a stream. */
    @FunctionalInterface
    public interface Decoder<T> {
        T decode(DataInputStream in) throws IOException;
    }

    private ModNetwork() {}

    /** Decodes a packet, or null when it is malformed. */
    public static <T> T decode(class_2540 buf, Decoder<T> decoder) {
        // The stream is closed once the decoder returns; any IOException or RuntimeException, such
        // as reading past the end of the buffer, gives null, so every caller must check for null.
        try (DataInputStream in = new DataInputStream(new ByteBufInputStream(buf))) {
            return decoder.decode(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The hand is encoded into a fresh buffer first; if encoding throws, nothing is sent and the
     * client keeps whatever hand it last had.
     */
    public static void sendHand(class_3222 player, List<Integer> hand) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        try (DataOutputStream out = new DataOutputStream(new ByteBufOutputStream(buf))) {
            new PrivateHandSyncPacket(hand).encode(out);
        } catch (IOException e) {
            return;
        }
        NetworkManager.sendToPlayer(player, PRIVATE_HAND, buf);
    }

    /** Server side: a player's action goes to the table they sit at. */
    public static void register() {
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, GAME_ACTION, (buf, ctx) -> {
            GameActionPacket packet = decode(buf, GameActionPacket::decode);
            // A malformed packet is dropped here, before any task is queued.
            if (packet == null) return;
            class_1657 sender = ctx.getPlayer();
            UUID player = sender.method_5667();
            // The params are copied into an int array before the task is queued, so the task does
            // not read the packet's list again.
            int[] params = packet.getParams().stream().mapToInt(Integer::intValue).toArray();
            ctx.queue(() -> {
                // The loop walks a copy of LOADED, so tables added or removed while an action runs
                // do not disturb it.
                for (TableBlockEntity be : new ArrayList<>(TableBlockEntity.LOADED)) {
                    if (be.table().getSession().getSeats().stream().noneMatch(s -> player.equals(s.getOccupant()))) {
                        continue;
                    }
                    // A double takes the matching stake from the main hand, as a stake click does.
                    boolean doubling = packet.getActionType().equals("double");
                    class_1799 held = sender.method_5998(class_1268.field_5808);
                    int bet = be.table().getController().stakeOf(player);
                    // A double is refused when the main-hand count is below the current stake or
                    // the held item's id differs from the bank's currency; for example, a stake of
                    // 8 with 5 held returns without calling the controller.
                    if (doubling && (held.method_7947() < bet || !be.table().getHouseBank().getCurrency()
                            .equals(String.valueOf(class_7923.field_41178.method_10221(held.method_7909()))))) return;
                    if (be.table().getController().handleAction(player, packet.getActionType(), params)) {
                        // The stake was read before handleAction, so the amount taken is the stake
                        // before doubling, and a refused double costs nothing.
                        if (doubling) held.method_7934(bet);
                        be.changed();
                    }
                    // Only the first table where the sender is seated gets the action, whether or
                    // not it is accepted.
                    return;
                }
            });
        });
    }
}
