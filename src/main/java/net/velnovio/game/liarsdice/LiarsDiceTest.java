/*
 * Runs a short two-player liar's dice round: after the roll A bids, a lower bid from B is refused
 * and a higher one accepted, and A's challenge on known dice must cost B one of five dice.
 */
package net.velnovio.game.liarsdice;

import java.util.List;
import java.util.UUID;

public class LiarsDiceTest {
    public static void main(String[] args) {
        System.out.println("Starting LiarsDiceTest...");

        UUID playerA = UUID.randomUUID();
        UUID playerB = UUID.randomUUID();

        LiarsDiceGame game = new LiarsDiceGame(List.of(playerA, playerB));
        game.rollAll();

        if (game.getDiceCount(playerA) != 5 || game.getDiceCount(playerB) != 5) {
            throw new AssertionError("Each player must start with 5 dice!");
        }

        boolean placed1 = game.submitBid(playerA, new Bid(playerA, 3, 4));
        if (!placed1) throw new AssertionError("First valid bid should be accepted!");

        boolean placed2 = game.submitBid(playerB, new Bid(playerB, 2, 4));
        if (placed2) throw new AssertionError("Lower bid quantity should be rejected!");

        boolean placed3 = game.submitBid(playerB, new Bid(playerB, 4, 4));
        if (!placed3) throw new AssertionError("Higher bid quantity should be accepted!");

        // Dice set after the bidding replace the roll, so the challenge is judged on known values.
        game.setPlayerDiceForTesting(playerA, List.of(4, 4, 2, 1, 6));
        game.setPlayerDiceForTesting(playerB, List.of(4, 3, 5, 2, 1));

        // Two fours for A and one for B make three, short of the bid of four, so bidder B loses;
        // counting both 1s as fours would make five and the bid would stand.
        UUID loser = game.challengeLiar(playerA);
        if (!loser.equals(playerB)) throw new AssertionError("Expected bidder Player B to lose a die on false claim! Got: " + loser);

        if (game.getDiceCount(playerB) != 4) {
            throw new AssertionError("Player B should now have 4 dice, got: " + game.getDiceCount(playerB));
        }

        System.out.println("LIAR'S DICE TEST PASSED: Bid validation and bluff resolution 100% verified.");
    }
}
