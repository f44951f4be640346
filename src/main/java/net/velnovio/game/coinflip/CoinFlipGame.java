/*
 * Runs a two-player coin-flip duel in which the second player's side is derived from the first
 * player's choice. resolveFlip calls flipRandom and returns the player whose side matches the
 * result. flipRandom stores each outcome in lastResult, which getLastResult reads back. A forced
 * outcome, once set, replaces the random draw on every flip until it is cleared.
 */
package net.velnovio.game.coinflip;

import java.security.SecureRandom;
import java.util.UUID;
import java.util.function.IntUnaryOperator;

public class CoinFlipGame {
    private final UUID player1;
    private final CoinSide player1Side;
    private final UUID player2;
    private final CoinSide player2Side;
    /**
     * Always called with bound 2; a result of 0 gives SUN and any other value gives MOON.
     */
    private final IntUnaryOperator rng;
    
    // -------------------------------------------------------------
    // Forced outcome for deterministic testing
    private CoinSide forcedOutcome = null;
    // -------------------------------------------------------------
    
    private CoinSide lastResult = null;

    public CoinFlipGame(UUID player1, CoinSide player1Side, UUID player2) {
        // Binds SecureRandom.nextInt(int), so applyAsInt(2) yields 0 or 1 with equal odds.
        this(player1, player1Side, player2, new SecureRandom()::nextInt);
    }

    public CoinFlipGame(UUID player1, CoinSide player1Side, UUID player2, IntUnaryOperator rng) {
        if (player1 == null || player2 == null || player1Side == null) {
            throw new IllegalArgumentException("Players and selected side cannot be null.");
        }
        if (player1.equals(player2)) {
            throw new IllegalArgumentException("Cannot start a Coin Flip duel against oneself.");
        }
        this.player1 = player1;
        this.player1Side = player1Side;
        this.player2 = player2;
        // Taken from player1Side.opposite() rather than passed in by the caller.
        this.player2Side = player1Side.opposite();
        this.rng = rng;
    }

    public CoinSide flipRandom() {
        if (forcedOutcome != null) {
            this.lastResult = forcedOutcome;
            return forcedOutcome;
        }
        
        // 50/50 Coin Flip
        this.lastResult = rng.applyAsInt(2) == 0 ? CoinSide.SUN : CoinSide.MOON;
        return lastResult;
    }

    public UUID resolveFlip() {
        // Flip the coin and determine who matches
        CoinSide result = flipRandom();
        if (result == player1Side) {
            return player1;
        } else {
            // Any result other than player1Side awards player2, with no comparison against
            // player2Side.
            return player2;
        }
    }

    public CoinSide getLastResult() {
        return lastResult;
    }

    public UUID getPlayer1() {
        return player1;
    }

    public UUID getPlayer2() {
        return player2;
    }

    public CoinSide getPlayer1Side() {
        return player1Side;
    }

    public CoinSide getPlayer2Side() {
        return player2Side;
    }

    /**
     * Passing null has the same effect as resetForcedOutcome.
     */
    public void setForcedOutcomeForTesting(CoinSide side) {
        this.forcedOutcome = side;
    }
    
    public void resetForcedOutcome() {
        this.forcedOutcome = null;
    }
}
