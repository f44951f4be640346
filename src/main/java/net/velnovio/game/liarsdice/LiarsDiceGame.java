package net.velnovio.game.liarsdice;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.IntUnaryOperator;

/**
 * Central game controller for Liar's Dice.
 *
 * Flow per round:
 * 1. rollAll() — roll all cups simultaneously
 * 2. Players take turns submitting bids (ascending constraint enforced)
 * 3. The player whose turn it is can challenge the current bid
 * 4. Challenge resolves: all dice are counted, loser loses a die
 * 5. If only one player remains with dice, they win
 * 6. Otherwise a new round begins immediately
 */
public class LiarsDiceGame {

    /**
     * This list fixes turn order; the map's iteration order is unspecified and is used only where
     * order does not matter.
     */
    private final List<UUID> players = new ArrayList<>();
    private final Map<UUID, DiceCup> cups = new HashMap<>();

    private Bid currentBid = null;
    private int currentTurnIndex = 0;

    /**
     * Constructs a game for the given players with a default random number generator.
     * Each player starts with 5 dice.
     *
     * @param playerIds UUIDs of all participating players in turn order
     */
    public LiarsDiceGame(List<UUID> playerIds) {
        // All cups share this one SecureRandom instance.
        this(playerIds, new SecureRandom()::nextInt);
    }

    /**
     * Constructs a game with a custom random number generator.
     * Intended for deterministic testing via a seeded or stub IntUnaryOperator.
     *
     * @param playerIds UUIDs of all participating players in turn order
     * @param rng       IntUnaryOperator that produces a value in [0, bound) — use new SecureRandom()::nextInt for production
     */
    public LiarsDiceGame(List<UUID> playerIds, IntUnaryOperator rng) {
        // Duplicate IDs would take two turn slots but share a single cup in the map.
        this.players.addAll(playerIds);

        for (UUID id : playerIds) {
            // Every player starts with 5 dice regardless of player count.
            cups.put(id, new DiceCup(id, 5, rng));
        }
    }

    /**
     * Rolls all non-eliminated cups simultaneously and resets the current bid.
     * Call immediately after construction and again after each challenge resolves.
     */
    public void rollAll() {
        // Clearing the bid lets the first bid of the new round be any legal bid.
        currentBid = null;

        for (DiceCup cup : cups.values()) {
            // Eliminated cups are not rolled and keep an empty roll.
            if (!cup.isEliminated()) {
                cup.roll();
            }
        }
    }

    /**
     * Returns the current dice count for the given player.
     * Use this in tests to assert losses accumulate correctly without inspecting visible rolls.
     *
     * @param player UUID of the player to query
     * @return The player's remaining dice count, or 0 if not found
     */
    public int getDiceCount(UUID player) {
        DiceCup cup = cups.get(player);
        return cup != null ? cup.getDiceCount() : 0;
    }

    /**
     * Returns the face values currently showing in the given player's cup.
     *
     * @param player UUID of the player to query
     * @return Unmodifiable list of dice values, or empty list if player not found
     */
    public List<Integer> getPlayerRoll(UUID player) {
        DiceCup cup = cups.get(player);
        return cup != null ? cup.getCurrentRoll() : Collections.emptyList();
    }

    /**
     * Submits a bid for the given player.
     *
     * Rules enforced:
     * - Bid bidder must match the requested player
     * - Bid quantity cannot exceed total live dice in play
     * - Bid must be strictly higher than the current bid
     *
     * @param player UUID of the player submitting the bid
     * @param bid    The bid to submit
     * @return true if the bid was accepted, false if it violates any rule
     */
    public boolean submitBid(UUID player, Bid bid) {
        // Turns are checked first, so an out-of-turn bid is rejected even when it is otherwise
        // valid. An empty player list makes this lookup throw.
        if (!players.get(currentTurnIndex).equals(player)) {
            return false;
        }

        // The bid object must name the submitting player, so a player cannot bid in another's
        // name.
        if (bid == null || !player.equals(bid.getBidder())) {
            return false;
        }

        // Example: cups of 5, 5 and 2 dice give 12 live dice, so a bid of 13 is rejected.
        if (bid.getQuantity() > liveDiceCount()) {
            return false;
        }

        if (currentBid != null && !bid.isHigherThan(currentBid)) {
            return false;
        }

        currentBid = bid;
        // The turn moves only on acceptance; a rejected bid leaves the same player to act.
        advanceTurn();
        return true;
    }

    /**
     * Returns the UUID of the player whose turn it currently is.
     *
     * @return UUID of the current player
     */
    public UUID getCurrentPlayer() {
        return players.get(currentTurnIndex);
    }

    /**
     * Returns the current active bid, or null if no bid has been placed this round.
     */
    public Bid getCurrentBid() {
        return currentBid;
    }

    /**
     * Resolves a challenge against the current bid.
     *
     * Rules enforced:
     * - There must be an active bid to challenge
     * - Challenger cannot be the current bidder
     * - Challenger must be the current turn player
     *
     * On completion:
     * - Loser loses one die
     * - currentTurnIndex is set to the loser's index
     * - A new round is rolled automatically
     *
     * @param challenger UUID of the challenging player
     * @return UUID of the player who lost the challenge
     * @throws IllegalStateException if challenge is illegal in current context
     */
    public UUID challengeLiar(UUID challenger) {
        if (currentBid == null) {
            throw new IllegalStateException("Cannot challenge without an active bid!");
        }

        // Checked before the turn test, so a bidder who somehow has the turn still cannot
        // challenge themselves.
        if (challenger.equals(currentBid.getBidder())) {
            throw new IllegalStateException("Bidder cannot challenge their own bid!");
        }

        if (!players.get(currentTurnIndex).equals(challenger)) {
            throw new IllegalStateException("It is not the challenger's turn!");
        }

        int targetFace = currentBid.getFaceValue();
        int totalFound = 0;

        // Only exact face matches count; no face is treated as wild.
        for (DiceCup cup : cups.values()) {
            if (cup.isEliminated()) {
                continue;
            }

            for (int die : cup.getCurrentRoll()) {
                if (die == targetFace) {
                    totalFound++;
                }
            }
        }

        UUID loser;
        // Ties favour the bidder: a bid of 4 threes with exactly 4 threes on the table is true, so
        // the challenger loses.
        if (totalFound >= currentBid.getQuantity()) {
            loser = challenger;
        } else {
            loser = currentBid.getBidder();
        }

        DiceCup loserCup = cups.get(loser);

        if (loserCup != null) {
            loserCup.loseDie();
        }

        currentBid = null;
        // The loser opens the next round.
        currentTurnIndex = players.indexOf(loser);

        // If the last die was just lost, the turn moves to the next live player after the loser's
        // seat.
        if (loserCup != null && loserCup.isEliminated()) {
            loserCup.eliminate();
            advanceTurn();
        }

        // Rolls a new round even when this challenge produced a winner; callers should check
        // getWinner afterwards.
        rollAll();
        return loser;
    }

    /**
     * Forfeits a player from the game, eliminating them from play immediately.
     * Can be called at any point, including mid-round on that player's turn.
     *
     * If the forfeiting player was bidding:
     * - The bid is voided (currentBid set to null)
     * - No die is deducted — the player is out by choice rather than losing a challenge
     *
     * If it was their turn when forfeit is called:
     * - The turn advances to the next active player automatically
     *
     * @param player UUID of the player forfeiting
     */
    public void forfeit(UUID player) {
        DiceCup cup = cups.get(player);

        if (cup == null || cup.isEliminated()) {
            return;
        }

        // Captured before elimination; eliminating first means advanceTurn can never wrap back
        // onto the forfeiting player.
        boolean wasTheirTurn = players.get(currentTurnIndex).equals(player);

        cup.eliminate();

        // The bid is voided without a reroll, so the next player may open with any bid against the
        // dice already rolled.
        if (currentBid != null && player.equals(currentBid.getBidder())) {
            currentBid = null;
        }

        if (wasTheirTurn) {
            advanceTurn();
        }
    }

    /**
     * Returns the total number of dice still in play across all non-eliminated players.
     * Used to validate bid quantities.
     */
    private int liveDiceCount() {
        int total = 0;

        for (DiceCup cup : cups.values()) {
            if (!cup.isEliminated()) {
                total += cup.getDiceCount();
            }
        }

        return total;
    }

    /**
     * Checks whether the game has a winner — exactly one player remaining with dice.
     *
     * @return UUID of the winner, or null if the game is still ongoing
     */
    public UUID getWinner() {
        List<UUID> alive = new ArrayList<>();

        // With one survivor, map order cannot change the result; if every cup is eliminated, this
        // returns null.
        for (Map.Entry<UUID, DiceCup> entry : cups.entrySet()) {
            if (!entry.getValue().isEliminated()) {
                alive.add(entry.getKey());
            }
        }

        if (alive.size() == 1) {
            return alive.get(0);
        }

        return null;
    }

    /**
     * Advances currentTurnIndex to the next non-eliminated player in turn order.
     * Loops from the end of the player list back to the start automatically.
     * Safe to call when only one active player remains — it will find and land on them.
     */
    private void advanceTurn() {
        int count = players.size();

        for (int i = 0; i < count; i++) {
            // Wraps from the last seat to the first: with 4 players, index 3 goes to 0. If every
            // cup is eliminated, the loop stops after a full circle on the starting index.
            currentTurnIndex = (currentTurnIndex + 1) % count;

            UUID next = players.get(currentTurnIndex);

            // Every player in the list has a cup from construction, so this lookup does not return
            // null.
            if (!cups.get(next).isEliminated()) {
                break;
            }
        }
    }

    /**
     * Sets a specific dice roll for a player for testing purposes only.
     * Allows deterministic challenge resolution in unit tests without relying on RNG.
     *
     * @param player UUID of the player to override
     * @param dice   List of face values representing their current roll
     */
    public void setPlayerDiceForTesting(UUID player, List<Integer> dice) {
        DiceCup cup = cups.get(player);

        if (cup != null) {
            // This also resets the player's dice count to the list size.
            cup.setRollForTesting(dice);
        }
    }
}
