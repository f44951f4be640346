package net.velnovio.game.liarsdice;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.IntUnaryOperator;

/**
 * Represents a single player's private dice cup in Liar's Dice.
 * Each player's roll is hidden from all opponents.
 * Dice count decreases as a player loses challenges.
 * A cup reaching 0 dice means that player has been eliminated.
 */
public class DiceCup {

    private final UUID owner;
    private int diceCount;

    private final List<Integer> currentRoll = new ArrayList<>();
    private final IntUnaryOperator rng;

    /**
     * Constructs a DiceCup using a default {@link SecureRandom} for rolls.
     *
     * @param owner     The UUID of the player who owns this cup
     * @param initialDice The starting number of dice (typically 5)
     */
    public DiceCup(UUID owner, int initialDice) {
        // Each cup built through this constructor gets its own SecureRandom instance.
        this(owner, initialDice, new SecureRandom()::nextInt);
    }

    /**
     * Constructs a DiceCup with a custom random number generator.
     * Intended for deterministic testing via a seeded or stub IntUnaryOperator.
     *
     * @param owner       The UUID of the player who owns this cup
     * @param initialDice The starting number of dice
     * @param rng         IntUnaryOperator that produces a value in [0, bound) — use new SecureRandom()::nextInt for production
     */
    public DiceCup(UUID owner, int initialDice, IntUnaryOperator rng) {
        this.owner = owner;
        this.diceCount = initialDice;
        this.rng = rng;
    }

    public UUID getOwner() {
        return owner;
    }

    /** @return The current number of dice remaining in this player's cup */
    public int getDiceCount() {
        return diceCount;
    }

    /**
     * @return An unmodifiable view of this player's current roll.
     */
    public List<Integer> getCurrentRoll() {
        return Collections.unmodifiableList(currentRoll);
    }

    /**
     * Rolls all remaining dice fresh.
     * Call once per player at the start of each round.
     */
    public void roll() {
        // Cleared first so the roll always has exactly diceCount entries, even after a die was
        // lost.
        currentRoll.clear();

        for (int i = 0; i < diceCount; i++) {
            // The operator is asked for a value in [0, 6); adding 1 maps it to faces 1..6, the
            // same range Bid accepts. A stub returning anything outside [0, 6) yields faces no bid
            // can name.
            currentRoll.add(rng.applyAsInt(6) + 1);
        }
    }

    /**
     * Removes one die from this player's cup after losing a challenge.
     * If the cup reaches 0 dice, the player is eliminated from play.
     */
    public void loseDie() {
        // Guard keeps the count from going negative; calling this on an empty cup does nothing.
        if (diceCount > 0) {
            diceCount--;
        }
    }

    /**
     * Eliminates the player from the game at any point.
     * Sets their dice count to 0 and clears their roll.
     * Can be called mid-round (forfeit) or following a challenge result (cup hit 0 via loseDie).
     * The game's advance-turn logic should skip any cup where {@link #isEliminated()} is true.
     */
    public void eliminate() {
        diceCount = 0;
        // Clearing the roll makes getCurrentRoll return an empty list for an eliminated player.
        currentRoll.clear();
    }

    /** @return true if this player has run out of dice and is eliminated */
    public boolean isEliminated() {
        // Uses <= so a cup constructed with zero or negative dice also counts as eliminated.
        return diceCount <= 0;
    }

    /**
     * Sets a specific roll for testing purposes only.
     * Allows deterministic dice values in unit tests without relying on RNG.
     *
     * @param forcedRoll List of dice values to assign to this cup
     */
    public void setRollForTesting(List<Integer> forcedRoll) {
        currentRoll.clear();
        currentRoll.addAll(forcedRoll);
        // The dice count follows the forced roll's size, so a test can also change how many dice a
        // player holds; an empty list eliminates the player.
        diceCount = forcedRoll.size();
    }
}
