package net.velnovio.mc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.IntUnaryOperator;

import net.velnovio.block.GamingTableBlockEntity;
import net.velnovio.game.GameSession;
import net.velnovio.game.TableConfig;
import net.velnovio.game.TableController;
import net.velnovio.game.TableSeat;
import net.velnovio.game.croupier.Croupier;
import net.velnovio.game.liarsdice.Bid;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

/**
 * Block entity that owns a {@link GamingTableBlockEntity}: the authoritative game
 * model lives here server-side, driven by the server tick and synced to clients.
 */
public class TableBlockEntity extends class_2586 {
    /** Loaded server-side tables. */
    static final Set<TableBlockEntity> LOADED =
        Collections.newSetFromMap(new WeakHashMap<>());

    /** Loaded client-side tables. */
    public static final Set<TableBlockEntity> CLIENT_LOADED =
        Collections.newSetFromMap(new WeakHashMap<>());

    /** Seated players beyond this distance from the table get their seat freed. */
    private static final double SEAT_RANGE_SQR = 6 * 6;

    /**
     * Throws at construction if no game is enabled in the config.
     */
    private GamingTableBlockEntity table =
        new GamingTableBlockEntity(TableConfig.get().enabledGames().iterator().next());
    private int ticks;

    /** Last public snapshot sent to clients, diffed each tick. */
    private class_2487 lastSent = new class_2487();

    /** Last hand each seated player was sent, diffed each tick. */
    private final Map<UUID, List<Integer>> sentHands = new HashMap<>();

    /** Client mirror of the public state, rebuilt from each sync packet. */
    private class_2487 clientState = new class_2487();

    public TableBlockEntity(class_2338 pos, class_2680 state) {
        super(ModRegistry.TABLE_BE.get(), pos, state);
    }

    public GamingTableBlockEntity table() {
        return table;
    }

    /** Public state received in the last sync packet. */
    public class_2487 clientState() {
        return clientState;
    }

    /** Random source backed by the level's RNG. */
    IntUnaryOperator rng() {
        // Needs field_11863 to be set. Only serverTick calls this.
        return field_11863.method_8409()::method_43048;
    }

    @Override
    public void method_10996() {
        super.method_10996();
        if (field_11863 == null) return;
        if (field_11863.field_9236) {
            CLIENT_LOADED.add(this);
        } else {
            LOADED.add(this);
            // Only the server side binds the sink, since it needs a MinecraftServer.
            bindSink();
        }
    }

    @Override
    public void method_11012() {
        super.method_11012();
        // Both sets hold weak keys, so an entry that is never removed here still cannot keep the
        // block entity alive.
        LOADED.remove(this);
        CLIENT_LOADED.remove(this);
    }

    /** Routes the controller's payouts through the refund ledger. */
    private void bindSink() {
        if (field_11863 == null || field_11863.method_8503() == null) return;
        MinecraftServer server = field_11863.method_8503();
        table.getController().setPayoutSink(
            (player, item, count) -> RefundLedger.pay(server, player, item, count));
    }

    /** Server tick: fast croupier step, 1 Hz for structural work and broadcast. */
    static void serverTick(class_1937 level, class_2338 pos, class_2680 state,
            TableBlockEntity be) {
        TableController controller = be.table.getController();

        // Croupier step every tick, with a soft cue whenever it acts.
        if (level.method_8503() != null && controller.tickCroupier()) {
            // The server check comes first, so without a server the croupier does not advance at
            // all.
            level.method_8396(null, pos, class_3417.field_15015.comp_349(), class_3419.field_15245,
                0.4F, 0.8F);
            be.changed();
        }

        // Twenty ticks make one second at the normal 20 ticks per second.
        if (++be.ticks < 20) return;
        be.ticks = 0;

        // Re-binding every second keeps payouts routed even after the table object has been
        // replaced.
        be.bindSink();
        controller.tickSecond();

        // Free the seat of an occupant who is offline, in another level or out
        // of range, while the table is waiting for players or taking bets.
        GameSession.State phase = controller.getPhase();
        if (phase == GameSession.State.WAITING_FOR_PLAYERS || phase == GameSession.State.BETTING) {
            for (TableSeat seat : be.table.getSession().getSeats()) {
                if (!seat.isOccupied()) continue;
                class_3222 occupant = level.method_8503().method_3760()
                    .method_14602(seat.getOccupant());
                // Squared distances avoid a square root. A player 5 blocks from the block centre
                // is at 25 and keeps the seat; at 7 blocks it is 49 > 36 and the seat is freed.
                if (occupant == null || occupant.method_37908() != level
                    || occupant.method_19538().method_1025(pos.method_46558()) > SEAT_RANGE_SQR) {
                    controller.leave(seat.getOccupant());
                }
            }
        }

        controller.start(be.rng());

        // The public tag is rebuilt once per second and compared by value. Both branches end up
        // sending hands, since changed() also calls sendHands().
        if (!be.publicTag().equals(be.lastSent)) {
            be.changed();
        } else {
            be.sendHands(); // hand events don't bump the public diff
        }
    }

    /** Persists the model and pushes the state to every client tracking the block. */
    void changed() {
        method_5431();
        if (field_11863 == null || field_11863.field_9236) return;
        class_2487 now = publicTag();
        String inProgress = GameSession.State.IN_PROGRESS.name();
        // This check must run before lastSent is replaced below, since the cue needs the previous
        // phase; reordering would silence every round-start cue.
        if (now.method_10558("phase").equals(inProgress)
                && !lastSent.method_10558("phase").equals(inProgress)) {
            // A round just went live: cue it per game.
            switch (table.getSession().getGameType()) {
                case POKER -> field_11863.method_8396(null, field_11867,
                    class_3417.field_17481, class_3419.field_15245, 0.8F, 1.2F);
                case BLACKJACK -> field_11863.method_8396(null, field_11867,
                    class_3417.field_17481, class_3419.field_15245, 0.8F, 1.0F);
                case LIARS_DICE -> field_11863.method_8396(null, field_11867,
                    class_3417.field_14658, class_3419.field_15245, 0.5F, 1.4F);
                default -> {}
            }
        }
        lastSent = now;
        // A round just ended: log it and cue the result sound.
        String roundLog = table.getController().takeRoundLog();
        if (roundLog != null) {
            VelnoVio.LOGGER.info("[VelnoVio] Round at {} ({}): {}",
                field_11867.method_23854(), table.getSession().getGameType(), roundLog);
            roundEnded(now.method_10558("result"));
        }
        class_2680 state = method_11010();
        // The old and new states are the same block state, so this only pushes the block entity
        // data to clients. Flag 2 updates clients without notifying neighbours.
        field_11863.method_8413(field_11867, state, state, 2);
        sendHands();
    }

    /** Cues and particles for a settled round. */
    private void roundEnded(String result) {
        // Only these result keys count as a win.
        boolean won = result.contains("pot_win") || result.contains("coin_")
            || result.contains("forfeit_win") || result.contains("bj_win")
            || result.contains("bj_blackjack") || result.contains("poker_win");
        if (!won) {
            field_11863.method_8396(null, field_11867, class_3417.field_14624.comp_349(),
                class_3419.field_15245, 0.6F, 0.6F);
            return;
        }
        field_11863.method_8396(null, field_11867, class_3417.field_14709,
            class_3419.field_15245, 0.6F, 1.2F);
        if (field_11863 instanceof class_3218 server) {
            // Eight particles centred on the block and just above its top, spread 0.35
            // horizontally and 0.15 vertically, with zero speed.
            server.method_14199(class_2398.field_11211,
                field_11867.method_10263() + 0.5, field_11867.method_10264() + 1.1,
                field_11867.method_10260() + 0.5, 8, 0.35, 0.15, 0.35, 0.0);
        }
    }

    /**
     * Sends each seated, online player their private hand when it differs
     * from the last one sent to them.
     */
    private void sendHands() {
        if (field_11863 == null || field_11863.method_8503() == null) return;
        TableController controller = table.getController();
        Set<UUID> seated = new HashSet<>();
        for (var seat : table.getSession().getSeats()) {
            if (!seat.isOccupied()) continue;
            UUID id = seat.getOccupant();
            seated.add(id);
            // Stored as a snapshot so the saved entry cannot change along with the controller's
            // list. List.copyOf rejects a null list or null elements.
            List<Integer> hand = List.copyOf(controller.getPrivateHand(id));
            if (hand.equals(sentHands.get(id))) continue;
            class_3222 player = field_11863.method_8503().method_3760().method_14602(id);
            // An offline player is not recorded in sentHands, so the hand is sent once they are
            // back online.
            if (player == null) continue; // offline
            ModNetwork.sendHand(player, hand);
            sentHands.put(id, hand);
        }
        // Pruning means a player who leaves and sits again gets their hand resent, even when it is
        // unchanged.
        sentHands.keySet().retainAll(seated); // forget players no longer seated
    }

    /** Public table state as NBT; private hands are sent separately. */
    private class_2487 publicTag() {
        TableController controller = table.getController();
        class_2487 tag = new class_2487();
        // method_11014 checks for this key to tell a sync tag from saved data.
        tag.method_10556("pub", true); // marks a public sync tag
        tag.method_10582("game", table.getSession().getGameType().name());
        tag.method_10582("phase", controller.getPhase().name());
        TableController.PublicView view = controller.getPublicView();
        class_2499 seats = new class_2499();
        for (TableSeat seat : table.getSession().getSeats()) {
            if (!seat.isOccupied()) continue;
            class_2487 s = new class_2487();
            UUID id = seat.getOccupant();
            s.method_10569("idx", seat.getSeatIndex());
            putInts(s, "cards", view.cards().get(id));
            putInts(s, "dealer", view.dealer().get(id));
            putInts(s, "dice", view.dice().get(id));
            s.method_25927("id", id);
            // An unknown name is shown as "?".
            s.method_10582("name", seat.getPlayerName() == null ? "?" : seat.getPlayerName());
            s.method_10556("ready", seat.isReady());
            s.method_10569("up", controller.getDealerUpCard(seat.getOccupant()));
            // Poker chip counts for this seat.
            TableController.PokerSeat chips = view.poker() == null ? null
                : view.poker().seats().get(id);
            if (chips != null) {
                s.method_10569("stack", chips.stack());
                s.method_10569("bet", chips.bet());
                s.method_10556("folded", chips.folded());
                s.method_10556("allIn", chips.allIn());
                // Dealer button.
                s.method_10556("btn", id.equals(view.poker().dealer()));
            }
            seats.add(s);
        }
        tag.method_10566("seats", seats);
        // The house croupier, when it is in the game.
        if (controller.isCroupierIn()) {
            tag.method_10566("croupier", croupierTag(controller, view));
        }
        tag.method_10569("round", view.round());
        tag.method_10569("coin", view.coin());
        UUID current = controller.getCurrentPlayer();
        if (current != null) tag.method_25927("current", current);
        Bid bid = controller.getCurrentBid();
        if (bid != null) {
            tag.method_10569("bidQ", bid.getQuantity());
            tag.method_10569("bidF", bid.getFaceValue());
        }
        tag.method_10569("timer", controller.getTimerSeconds());
        if (controller.getLastResult() != null) {
            tag.method_10582("result", controller.getLastResult());
        }
        // Pot caption: the item with the largest pooled count.
        Map<String, Integer> pool = table.getEscrow().getTotalPool();
        // With an empty pool, or no count above zero, the caption item stays empty. On ties, the
        // first entry met in iteration wins. Example: {a=3, b=5} gives b and 5.
        String potItem = "";
        int potMax = 0;
        for (var e : pool.entrySet()) {
            if (e.getValue() > potMax) {
                potItem = e.getKey();
                potMax = e.getValue();
            }
        }
        tag.method_10582("potItem", potItem);
        // Shows the poker pot while a poker view exists, otherwise the total escrowed item count.
        tag.method_10569("potCount", view.poker() != null
            ? view.poker().pot() : table.getEscrow().getTotalItemCount());
        if (view.poker() != null) {
            class_2487 poker = new class_2487();
            poker.method_10572("board", view.poker().board());
            poker.method_10569("pot", view.poker().pot());
            poker.method_10569("bet", view.poker().currentBet());
            poker.method_10569("minRaise", view.poker().minRaiseTo());
            poker.method_10569("bb", view.poker().bigBlind());
            tag.method_10566("poker", poker);
        }
        // House bank balance.
        tag.method_10569("bank", table.getHouseBank().getBalance());
        return tag;
    }

    private static class_2487 croupierTag(TableController controller,
            TableController.PublicView view) {
        UUID id = Croupier.ID;
        class_2487 s = new class_2487();
        // The croupier entry has no idx, name, ready, up or dealer fields, only cards, dice, chips
        // and its action.
        putInts(s, "cards", view.cards().get(id));
        putInts(s, "dice", view.dice().get(id));
        s.method_25927("id", id);
        TableController.PokerSeat chips = view.poker() == null ? null
            : view.poker().seats().get(id);
        if (chips != null) {
            s.method_10569("stack", chips.stack());
            s.method_10569("bet", chips.bet());
            s.method_10556("folded", chips.folded());
            s.method_10556("allIn", chips.allIn());
            s.method_10556("btn", id.equals(view.poker().dealer()));
        }
        // The croupier's current action, if any.
        String action = controller.getCroupierAction();
        if (action != null) s.method_10582("action", action);
        return s;
    }

    private static void putInts(class_2487 tag, String key, List<Integer> values) {
        // Null and empty lists are both left out, so readers must treat a missing key as no
        // values.
        if (values != null && !values.isEmpty()) {
            tag.method_10572(key, values);
        }
    }

    @Override
    public class_2487 method_16887() {
        // The initial sync reuses the public tag, so it also carries "pub" and takes the client
        // branch on load.
        return publicTag();
    }

    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    @Override
    protected void method_11007(class_2487 tag) {
        super.method_11007(tag);
        // The whole model is stored as one byte array under "table".
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            table.writeTo(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e); // byte stream cannot fail
        }
        tag.method_10570("table", bytes.toByteArray());
    }

    @Override
    public void method_11014(class_2487 tag) {
        super.method_11014(tag);
        // Sync tags carry "pub" and never "table", and saved tags carry "table" and never "pub",
        // so this key alone tells a client sync from a world load.
        if (tag.method_10545("pub")) { // sync packet: public state only
            clientState = tag.method_10553();
            return; // hands arrive via their own packet
        }
        // Without a "table" key the current table is kept as it is.
        if (!tag.method_10545("table")) return;
        try (DataInputStream in = new DataInputStream(
                new ByteArrayInputStream(tag.method_10547("table")))) {
            // A failed read throws before this assignment, so corrupt data keeps the previous
            // table. A successful read replaces it, so the payout sink has to be bound again.
            table = GamingTableBlockEntity.readFrom(in);
            bindSink();
        } catch (IOException e) {
            VelnoVio.LOGGER.error("[VelnoVio] Corrupt table data at {}", field_11867, e);
        }
    }
}
