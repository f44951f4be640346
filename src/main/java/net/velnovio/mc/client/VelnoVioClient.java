/*
 * Wires up the mod's client side: seven key bindings, a HUD renderer, a per-tick handler and a
 * receiver that stores the player's private dice hand. Each client tick reads the synced NBT state
 * of the table returned by TableHud.seatedTable and passes the current bid and poker raise bounds
 * to ClientTableState. It then drains the queued presses of every binding. Each press either
 * adjusts the pending bid or raise locally or becomes a GameActionPacket sent to the server, and
 * which one depends on the state's "phase" and "game" strings.
 */
package net.velnovio.mc.client;

import dev.architectury.event.events.client.ClientGuiEvent;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.networking.NetworkManager;
import dev.architectury.registry.client.keymappings.KeyMappingRegistry;
import dev.architectury.registry.client.rendering.BlockEntityRendererRegistry;

import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.Unpooled;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import net.velnovio.mc.ModNetwork;
import net.velnovio.mc.ModRegistry;
import net.velnovio.mc.TableBlockEntity;
import net.velnovio.network.c2s.GameActionPacket;
import net.velnovio.network.s2c.PrivateHandSyncPacket;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2540;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/** Client entry: bindings, the action-bar HUD, the renderers and networking. */
public final class VelnoVioClient {

    /**
     * Translation key for the group that all seven bindings below share.
     */
    static final String CATEGORY = "key.categories.velnovio";

    static final class_304 PRIMARY = key("primary", GLFW.GLFW_KEY_G);      // call / bid / hit / ready
    static final class_304 SECONDARY = key("secondary", GLFW.GLFW_KEY_H);  // liar / stand / fold
    static final class_304 DOUBLE = key("double", GLFW.GLFW_KEY_J);        // blackjack double / poker raise
    static final class_304 QTY_UP = key("bid_up", GLFW.GLFW_KEY_UP);
    static final class_304 QTY_DOWN = key("bid_down", GLFW.GLFW_KEY_DOWN);
    static final class_304 FACE_UP = key("face_up", GLFW.GLFW_KEY_RIGHT);
    static final class_304 FACE_DOWN = key("face_down", GLFW.GLFW_KEY_LEFT);

    private VelnoVioClient() {}

    /**
     * Builds a binding whose translation key is "key.velnovio." followed by name, with glfwKey as
     * its default key.
     */
    private static class_304 key(String name, int glfwKey) {
        return new class_304("key.velnovio." + name, class_3675.class_307.field_1668,
                glfwKey, CATEGORY);
    }

    /**
     * A decoded hand is stored through ctx.queue rather than assigned inside the receiver. A null
     * decode result is dropped, so the hand is left unchanged.
     */
    public static void init() {
        for (class_304 k : new class_304[] {PRIMARY, SECONDARY, DOUBLE,
                QTY_UP, QTY_DOWN, FACE_UP, FACE_DOWN}) {
            KeyMappingRegistry.register(k);
        }
        ClientGuiEvent.RENDER_HUD.register(TableHud::render);
        ClientTickEvent.CLIENT_POST.register(VelnoVioClient::tick);
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, ModNetwork.PRIVATE_HAND, (buf, ctx) -> {
            PrivateHandSyncPacket p = ModNetwork.decode(buf, PrivateHandSyncPacket::decode);
            if (p != null) {
                ctx.queue(() -> ClientTableState.hand = p.getDiceValues());
            }
        });
    }

    public static void registerRenderers() {
        BlockEntityRendererRegistry.register(ModRegistry.TABLE_BE.get(), TablePotBer::new);
    }

    /**
     * With no player, no table or no table state, s is null. Every press loop below still runs, so
     * queued presses are consumed and discarded rather than saved for later.
     */
    private static void tick(class_310 mc) {
        TableBlockEntity table = mc.field_1724 == null ? null : TableHud.seatedTable(mc);
        class_2487 s = table == null ? null : table.clientState();
        if (s != null && s.method_10545("bidQ")) {
            ClientTableState.observeBid(s.method_10550("bidQ"), s.method_10550("bidF"));
        } else if (s != null) {
            ClientTableState.observeBid(0, 0);
        }
        if (s != null && s.method_10545("poker")) {
            class_2487 p = s.method_10562("poker");
            ClientTableState.observeRaise(p.method_10550("bet"), p.method_10550("minRaise"),
                    p.method_10550("bb"), mySeatStack(s, mc));
        }

        // Computed once per tick, so every key handled in this tick uses the same game mode.
        boolean poker = s != null && inGame(s, "POKER");
        // In poker the arrow keys step the pending raise, and in any other game they step the bid
        // quantity.
        while (QTY_UP.method_1436()) {
            if (s == null) {
                continue;
            }
            if (poker) ClientTableState.changeRaise(1);
            else ClientTableState.changeQty(1);
        }
        while (QTY_DOWN.method_1436()) {
            if (s == null) {
                continue;
            }
            if (poker) ClientTableState.changeRaise(-1);
            else ClientTableState.changeQty(-1);
        }
        // In poker the face-up key goes all-in instead of changing the face.
        while (FACE_UP.method_1436()) {
            if (s == null) {
                continue;
            }
            if (poker) send("allin");
            else ClientTableState.changeFace(1);
        }
        // In poker this key is consumed and does nothing.
        while (FACE_DOWN.method_1436()) {
            if (s != null && !poker) {
                ClientTableState.changeFace(-1);
            }
        }
        while (PRIMARY.method_1436()) {
            if (s != null) {
                primary(s);
            }
        }
        while (SECONDARY.method_1436()) {
            if (s != null) {
                secondary(s);
            }
        }
        // Blackjack takes precedence. In poker the raise amount sent is whatever the arrow keys
        // have set in pendingRaise, and in other games the press is dropped.
        while (DOUBLE.method_1436()) {
            if (s != null && inGame(s, "BLACKJACK")) {
                send("double");
            } else if (poker) {
                send("raise", ClientTableState.pendingRaise);
            }
        }
    }

    /** Own remaining stack from the synced seat list, street bet included. */
    private static int mySeatStack(class_2487 s, class_310 mc) {
        // Type 10 is the NBT compound tag, so each entry read below is a seat compound.
        class_2499 seats = s.method_10554("seats", 10);
        for (int i = 0; i < seats.size(); i++) {
            class_2487 seat = seats.method_10602(i);
            // Seats without an "id" are skipped. The first seat whose id equals the local player's
            // id wins.
            if (seat.method_25928("id") && seat.method_25926("id").equals(mc.field_1724.method_5667())) {
                // For example, a stack of 900 with 100 already bet this street gives 1000. If no
                // seat matches, the method returns 0.
                return seat.method_10550("stack") + seat.method_10550("bet");
            }
        }
        return 0;
    }

    /**
     * Both strings must match. A table that is in progress with another game returns false.
     */
    private static boolean inGame(class_2487 s, String game) {
        return s.method_10558("phase").equals("IN_PROGRESS") && s.method_10558("game").equals(game);
    }

    private static void primary(class_2487 s) {
        // Outside IN_PROGRESS this key always signals readiness, whatever game the table is set
        // to.
        if (!s.method_10558("phase").equals("IN_PROGRESS")) {
            send("ready");
            return;
        }
        switch (s.method_10558("game")) {
            case "LIARS_DICE" -> send("bid", ClientTableState.pendingQty, ClientTableState.pendingFace);
            case "BLACKJACK" -> send("hit");
            // Coin flip sends the same "call" action as the secondary key, but with 0 here and 1
            // there.
            case "COIN_FLIP" -> send("call", 0);
            case "POKER" -> send("call");
            default -> {
            }
        }
    }

    private static void secondary(class_2487 s) {
        // Unlike primary, this key sends nothing outside IN_PROGRESS. An unrecognised game also
        // sends nothing.
        if (!s.method_10558("phase").equals("IN_PROGRESS")) {
            return;
        }
        switch (s.method_10558("game")) {
            case "LIARS_DICE" -> send("liar");
            case "BLACKJACK" -> send("stand");
            case "COIN_FLIP" -> send("call", 1);
            case "POKER" -> send("fold");
            default -> {
            }
        }
    }

    /**
     * The params become the packet's list in order; for example, send("bid", 3, 5) encodes "bid"
     * with [3, 5]. If encoding throws an IOException, the method returns before sending, so a
     * partly written buffer never reaches the server.
     */
    private static void send(String type, int... params) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        try (DataOutputStream out = new DataOutputStream(new ByteBufOutputStream(buf))) {
            new GameActionPacket(type, Arrays.stream(params).boxed().toList()).encode(out);
        } catch (IOException ignored) {
            return;
        }
        NetworkManager.sendToServer(ModNetwork.GAME_ACTION, buf);
    }
}
