/*
 * Plays Liar's Dice between two seats through a table controller until one seat is out of dice,
 * then checks the payout. Every die rolls 3, so how many faces each bid names is known. Ann loses
 * the first challenge by calling a bid met exactly. Ann then opens four bids of 5s, and each one
 * Bob calls costs her a die, down to none. Ann's last die goes with the fourth round, so Bob takes
 * the 4 pot and the table returns to waiting.
 */
package net.velnovio.game.liarsdice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.velnovio.block.GamingTableBlockEntity;
import net.velnovio.game.GameSession;
import net.velnovio.game.GameType;
import net.velnovio.game.TableController;

/** Liar's Dice played through the table controller, down to the pot. */
public class LiarsDiceTableTest {
    public static void main(String[] args) {
        System.out.println("Starting LiarsDiceTableTest...");
        UUID a = new UUID(0, 1), b = new UUID(0, 2);
        GamingTableBlockEntity table = new GamingTableBlockEntity(GameType.LIARS_DICE);
        TableController c = table.getController();
        Map<UUID, Integer> paid = new HashMap<>();
        c.setPayoutSink((player, item, count) -> paid.merge(player, count, Integer::sum));
        c.sit(a, "Ann", List.of());
        c.sit(b, "Bob", List.of());
        for (UUID p : List.of(a, b)) {
            c.placeStake(p, "minecraft:diamond", 2);
            c.handleAction(p, "ready", null);
        }
        check(c.start(bound -> 2), "the hand must deal");           // every die shows 3: ten 3s

        // No bid exists yet, so there is nothing to challenge.
        check(!c.handleAction(a, "liar", null), "liar accepted with no bid to challenge");
        // Ann holds the first turn, so Bob's bid is off-turn.
        check(!c.handleAction(b, "bid", new int[]{1, 3}), "off-turn bid accepted");
        check(c.handleAction(a, "bid", new int[]{2, 3}), "opening bid refused");
        // Two 2s is lower than the standing two 3s.
        check(!c.handleAction(b, "bid", new int[]{2, 2}), "bid lower than the current one accepted");
        // Ten 3s is the highest true bid, since the two seats roll 5 dice each.
        check(c.handleAction(b, "bid", new int[]{10, 3}), "higher bid refused");
        // Exactly ten 3s show, so the bid stands and Ann, the challenger, drops from 5 dice to 4.
        check(c.handleAction(a, "liar", null) && c.getPrivateHand(a).size() == 4 && c.getPrivateHand(b).size() == 5,
                "a bid met exactly must cost the challenger a die");
        check(a.equals(c.getCurrentPlayer()) && c.getCurrentBid() == null, "the loser opens the next bidding round");

        for (int round = 0; round < 4; round++) {             // no die shows 5: each call costs Ann a die
            check(c.handleAction(a, "bid", new int[]{1, 5}) && c.handleAction(b, "liar", null), "round " + round);
        }
        // Bob gets both 2-diamond stakes.
        check(paid.equals(Map.of(b, 4)) && c.getPhase() == GameSession.State.WAITING_FOR_PLAYERS,
                "the pot must go to the last player with dice: " + paid);

        System.out.println("LIAR'S DICE TABLE TEST PASSED: bids, challenges and the pot verified.");
    }

    private static void check(boolean ok, String what) {
        if (!ok) throw new AssertionError(what);
    }
}
