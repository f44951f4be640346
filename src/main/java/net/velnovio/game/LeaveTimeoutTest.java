/*
 * Checks leaving and the turn timer on controllers built by the table helper, each paying into the
 * shared paid map, then checks a logout in play through the example host. Before the deal a leaver
 * gets their stake back; once dealt, a leaver or a timed-out player forfeits and the others play
 * on.
 */
package net.velnovio.game;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.velnovio.block.GamingTableBlockEntity;
import net.velnovio.example.ExampleHost;
import net.velnovio.mc.TableBlockTest;

/** Leaving refunds before the deal and forfeits in play; the turn timer plays the default move. */
public class LeaveTimeoutTest {
    public static void main(String[] args) throws Exception {
        System.out.println("Starting LeaveTimeoutTest...");
        UUID a = new UUID(0, 1), b = new UUID(0, 2), c = new UUID(0, 3);
        Map<UUID, Integer> paid = new HashMap<>();

        TableController coin = table(GameType.COIN_FLIP, paid, a, b);
        // Bob still has a stake in the pot, so the table stays in BETTING after Ann's 5 are
        // returned.
        check(coin.leave(a) && paid.equals(Map.of(a, 5)) && coin.getPhase() == GameSession.State.BETTING,
                "leaving before the deal must refund the stake");
        check(coin.leave(b) && coin.getPhase() == GameSession.State.WAITING_FOR_PLAYERS, "an empty pot waits for players");
        paid.clear();
        GamingTableBlockEntity blackjack = new GamingTableBlockEntity(GameType.BLACKJACK);
        // The bank of 10 must be whole again after Ann's 4 are returned.
        blackjack.getHouseBank().fund(10);
        TableController bj = blackjack.getController();
        bj.setPayoutSink((player, item, count) -> paid.merge(player, count, Integer::sum));
        bj.sit(a, "Ann", List.of());
        bj.placeStake(a, blackjack.getHouseBank().getCurrency(), 4);
        check(bj.leave(a) && paid.equals(Map.of(a, 4)) && blackjack.getHouseBank().getBalance() == 10
                && bj.getPhase() == GameSession.State.WAITING_FOR_PLAYERS, "leaving must close the bank bet: " + paid);
        paid.clear();
        coin = table(GameType.COIN_FLIP, paid, a, b);
        // bound -> 0 always picks the lowest value; with Bob gone, Ann takes both stakes, 5 + 5 =
        // 10.
        check(coin.start(bound -> 0) && coin.leave(b) && paid.equals(Map.of(a, 10)),
                "leaving a flip must forfeit the pot to the other player: " + paid);

        paid.clear();
        TableController dice = table(GameType.LIARS_DICE, paid, a, b, c);
        // The turn length comes from the current config, so the loops below follow it.
        int turn = TableConfig.get().turnSeconds();
        // Ann's 2 diamonds stay in the pot and the turn passes to b.
        check(dice.start(bound -> 0) && dice.leave(a) && b.equals(dice.getCurrentPlayer()) && paid.isEmpty(),
                "the leaver forfeits their dice and the game goes on");
        // turn - 1 seconds leave one second on the clock.
        for (int s = 1; s < turn; s++) dice.tickSecond();
        check(dice.handleAction(b, "bid", new int[]{1, 1}), "bid refused");     // an accepted move restarts the timer
        // After the bid the turn is c's; another turn - 1 seconds must not time it out yet.
        for (int s = 1; s < turn; s++) dice.tickSecond();
        check(c.equals(dice.getCurrentPlayer()) && paid.isEmpty(), "the timer ran out early");
        // The last second times out c, who forfeits; b is the only player left and takes all 3 × 2
        // = 6 diamonds.
        dice.tickSecond();
        check(paid.equals(Map.of(b, 6)) && dice.getLastResult().contains("pot_win"),
                "a timed-out turn must forfeit, leaving the pot to the last player: " + paid);

        // In the world, logging out in play forfeits at once.
        ExampleHost host = TableBlockTest.host("join Ann", "join Bea", "place Ann 0 64 0", "use Ann 0 64 0",
            "use Bea 0 64 0", "hold Ann emerald 2", "hold Bea emerald 2", "use Ann 0 64 0", "use Bea 0 64 0",
            "act Ann ready", "act Bea ready", "tick 20", "quit Bea");
        // Ann and Bea each hold 2 emeralds when they use the table; after Bea quits mid-hand,
        // Ann's inventory must show all 4.
        check(TableBlockTest.inv(host, "Ann").equals("[4 minecraft:emerald]"),
                "a player logging out in play must forfeit the pot at once: " + TableBlockTest.inv(host, "Ann"));
        host.stop();

        System.out.println("LEAVE TIMEOUT TEST PASSED: refunds, forfeits and the turn timer verified.");
    }

    /** A table of the game with the players seated, staked 5 diamonds (dice: 2) each and ready. */
    private static TableController table(GameType game, Map<UUID, Integer> paid, UUID... players) {
        TableController c = new GamingTableBlockEntity(game).getController();
        c.setPayoutSink((player, item, count) -> paid.merge(player, count, Integer::sum));
        // Everyone is seated before anyone stakes, each named by their UUID's string.
        for (UUID p : players) c.sit(p, p.toString(), List.of());
        for (UUID p : players) {
            // Liar's Dice takes 2 diamonds a seat, so three players make a pot of 6.
            c.placeStake(p, "minecraft:diamond", game == GameType.LIARS_DICE ? 2 : 5);
            c.handleAction(p, "ready", null);
        }
        return c;
    }

    private static void check(boolean ok, String what) {
        if (!ok) throw new AssertionError(what);
    }
}
