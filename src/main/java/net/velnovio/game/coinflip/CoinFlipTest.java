/*
 * Checks coin-flip winner selection with a forced outcome for each side. It then flips a fresh
 * game 10,000 times at random and requires the share of SUN results to fall between 0.47 and 0.53.
 */
package net.velnovio.game.coinflip;

import java.util.UUID;

public class CoinFlipTest {
    public static void main(String[] args) {
        System.out.println("Starting CoinFlipTest...");

        UUID creator = UUID.randomUUID();
        UUID acceptor = UUID.randomUUID();

        CoinFlipGame game = new CoinFlipGame(creator, CoinSide.SUN, acceptor);

        game.setForcedOutcomeForTesting(CoinSide.SUN);
        if (!game.resolveFlip().equals(creator)) {
            throw new AssertionError("Player A chose SUN and outcome was SUN, Player A must win!");
        }

        game.setForcedOutcomeForTesting(CoinSide.MOON);
        if (!game.resolveFlip().equals(acceptor)) {
            throw new AssertionError("Player B is MOON and outcome was MOON, Player B must win!");
        }

        int sunCount = 0, moonCount = 0;
        CoinFlipGame bulkGame = new CoinFlipGame(creator, CoinSide.SUN, acceptor);
        for (int i = 0; i < 10000; i++) {
            // Clearing any forced outcome each round keeps the count to random flips.
            bulkGame.resetForcedOutcome();
            CoinSide side = bulkGame.flipRandom();
            if (side == CoinSide.SUN) sunCount++;
            else moonCount++;
        }

        double sunFraction = sunCount / 10000.0;
        System.out.println("10,000 Flips distribution: Sun = " + sunCount + ", Moon = " + moonCount + " (Ratio: " + sunFraction + ")");
        // For fair flips, the standard deviation of the SUN count is sqrt(10000 × 0.25) = 50, so a
        // margin of 300 flips either way is six deviations; for example, 5,120 SUN gives 0.512 and
        // passes.
        if (sunFraction < 0.47 || sunFraction > 0.53) {
            throw new AssertionError("Coin flip distribution deviated too far from 50/50: " + sunFraction);
        }

        System.out.println("COIN FLIP TEST PASSED: 50/50 fairness and winner determination verified.");
    }
}
