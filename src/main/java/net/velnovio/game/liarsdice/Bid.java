package net.velnovio.game.liarsdice;

import java.util.UUID;

/**
 * Represents a claim made by a player in Liar's Dice.
 * A bid states: "I believe there are at least [quantity] dice showing [faceValue] across ALL dice in play."
 */
public class Bid {

    private final UUID bidder;
    private final int quantity;   // How many dice of this face value the bidder claims exist
    private final int faceValue;  // The die face value (1–6)

    /**
     * Constructs a new Bid.
     *
     * @param bidder    The UUID of the player making the bid
     * @param quantity  The number of dice claimed (must be >= 1)
     * @param faceValue The die face value being bid on (must be 1–6)
     * @throws IllegalArgumentException if faceValue is out of range or quantity < 1
     */
    public Bid(UUID bidder, int quantity, int faceValue) {
        // Matches the 1..6 range that DiceCup.roll produces, so any face a bid can name can
        // actually occur.
        if (faceValue < 1 || faceValue > 6) {
            throw new IllegalArgumentException("Die face value must be between 1 and 6");
        }
        // A zero or negative quantity would make every bid trivially true when challenged.
        if (quantity < 1) {
            throw new IllegalArgumentException("Bid quantity must be at least 1");
        }

        this.bidder = bidder;
        this.quantity = quantity;
        this.faceValue = faceValue;
    }

    /** @return The UUID of the player who made this bid */
    public UUID getBidder() {
        return bidder;
    }

    /** @return The claimed quantity of dice */
    public int getQuantity() {
        return quantity;
    }

    /** @return The claimed die face value (1–6) */
    public int getFaceValue() {
        return faceValue;
    }

    /**
     * Determines whether this bid is strictly higher than the given previous bid.
     *
     * Higher is defined as:
     * <ul>
     *   <li>Greater quantity, OR</li>
     *   <li>Same quantity but greater face value</li>
     * </ul>
     *
     * If previous is null (no active bid), any bid is valid.
     *
     * @param previous The bid to compare against, or null if this is the first bid in a round
     * @return true if this bid is valid after the previous bid
     */
    public boolean isHigherThan(Bid previous) {
        if (previous == null) {
            return true; // First bid of the round is always valid
        }

        // Quantity outranks face: 3 twos beats 2 sixes regardless of face value.
        if (this.quantity > previous.quantity) {
            return true; // More dice claimed is always higher
        }

        // With equal quantity only the face decides: 3 fives beats 3 fours, but 3 fours never
        // beats 3 fours.
        if (this.quantity == previous.quantity && this.faceValue > previous.faceValue) {
            return true; // Same quantity but higher face value is higher
        }

        // An identical bid is not a raise, so repeating the current bid is rejected.
        return false; // Equal or lower claim — not a valid raise
    }
}
