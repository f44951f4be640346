/*
 * Builds a claimed, funded Blackjack table with a hand in progress, round-trips it through writeTo
 * and readFrom, and checks seats, owner, game and bank on the loaded copy. The loaded table holds
 * the cut-off stakes in BETTING and pays them back once a payout sink is set. The same then runs
 * for Poker, where the croupier's share goes back to the bank on load.
 */
package net.velnovio.block;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.velnovio.game.GameSession;
import net.velnovio.game.GameType;
import net.velnovio.game.TableController;
import net.velnovio.game.TableSeat;

/** A saved table comes back with its seats, bank and owner; a cut-off Blackjack or Poker hand is refunded once. */
public class TablePersistenceTest {
    public static void main(String[] args) throws IOException {
        System.out.println("Starting TablePersistenceTest...");
        UUID owner = new UUID(0, 9), a = new UUID(0, 1), b = new UUID(0, 2), x = new UUID(0, 3);
        Map<UUID, Integer> paid = new HashMap<>();

        GamingTableBlockEntity table = new GamingTableBlockEntity(GameType.BLACKJACK);
        TableController c = table.getController();
        c.setPayoutSink((player, item, count) -> { });
        table.claim(owner);
        table.getHouseBank().fund(50);
        // Xan takes seat 0 and then leaves, so Ann and Bob sit at 1 and 2 and the load must keep
        // the gap.
        c.sit(x, "Xan", List.of());
        c.sit(a, "Ann", List.of());
        c.sit(b, "Bob", List.of());
        c.leave(x);
        for (UUID p : List.of(a, b)) {
            // Ann stakes 4 gold and Bob 2, so 6 are in escrow.
            c.placeStake(p, "minecraft:gold_ingot", p == a ? 4 : 2);
            c.handleAction(p, "ready", null);
        }
        // bound -> bound - 1 always picks the highest value, so the deal is the same on every run.
        check(c.start(bound -> bound - 1) && c.getPhase() == GameSession.State.IN_PROGRESS, "the hand must deal");

        GamingTableBlockEntity loaded = reload(table);
        List<TableSeat> seats = loaded.getSession().getSeats();
        check(!seats.get(0).isOccupied() && a.equals(seats.get(1).getOccupant()) && "Bob".equals(seats.get(2).getPlayerName()),
                "seats must keep their places and names");
        // After load the bank reads 38, which is 12 below the 50 funded, while the hand's stakes
        // are still held.
        check(owner.equals(loaded.getOwner()) && loaded.getHouseBank().getBalance() == 38
                && loaded.getSession().getGameType() == GameType.BLACKJACK, "owner, game and bank must be kept");
        check(loaded.getEscrow().getTotalItemCount() == 6 && loaded.getController().getPhase() == GameSession.State.BETTING,
                "the cut-off hand's stakes must be kept until they can be paid back");
        // The refund is paid when a sink is set. Setting it a second time must pay nothing more,
        // which the totals of 4 and 2 below confirm.
        loaded.getController().setPayoutSink((player, item, count) -> paid.merge(player, count, Integer::sum));
        loaded.getController().setPayoutSink((player, item, count) -> paid.merge(player, count, Integer::sum));
        // Once the refund is paid, the bank is back at 50 and the table waits for players.
        check(paid.equals(Map.of(a, 4, b, 2)) && loaded.getHouseBank().getBalance() == 50
                && loaded.getController().getPhase() == GameSession.State.WAITING_FOR_PLAYERS,
                "a cut-off Blackjack hand must be refunded once and its bank cover released: " + paid);

        paid.clear();
        table = new GamingTableBlockEntity(GameType.POKER);
        c = table.getController();
        c.setPayoutSink((player, item, count) -> { });
        table.claim(owner);
        table.getHouseBank().fund(10);
        c.sit(a, "Ann", List.of());
        c.placeStake(a, "minecraft:gold_ingot", 4);
        c.handleAction(a, "ready", null);
        // Dealing against the croupier takes 4 from the bank of 10, matching Ann's stake.
        check(c.start(bound -> bound - 1) && table.getHouseBank().getBalance() == 6, "poker against the croupier");
        loaded = reload(table);
        // On load those 4 go back to the bank, making 10 again, while Ann's 4 stay in escrow.
        check(loaded.getHouseBank().getBalance() == 10 && loaded.getEscrow().getTotalItemCount() == 4,
                "the croupier's share of a cut-off hand must go back to the bank");
        loaded.getController().setPayoutSink((player, item, count) -> paid.merge(player, count, Integer::sum));
        check(paid.equals(Map.of(a, 4)), "a cut-off Poker hand must be refunded: " + paid);

        System.out.println("TABLE PERSISTENCE TEST PASSED: save, load and cut-off hand refunds verified.");
    }

    /**
     * Serializes into memory and reads the bytes back, giving a separate table, as a save and load
     * would.
     */
    private static GamingTableBlockEntity reload(GamingTableBlockEntity table) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        table.writeTo(new DataOutputStream(bytes));
        return GamingTableBlockEntity.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    private static void check(boolean ok, String what) {
        if (!ok) throw new AssertionError(what);
    }
}
