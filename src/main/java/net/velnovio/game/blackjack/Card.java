/*
 * A playing card with a suit and a rank from 1 to 13, where 1 is the ace and 11 to 13 are J, Q and
 * K. It gives the card's blackjack value before any ace is reduced, and a text built from the rank
 * symbol and the suit's display name.
 */
package net.velnovio.game.blackjack;

public class Card {
    private final CardSuit suit;
    private final int rank;

    public Card(CardSuit suit, int rank) {
        if (rank < 1 || rank > 13) {
            throw new IllegalArgumentException("Card rank must be between 1 and 13");
        }
        this.suit = suit;
        this.rank = rank;
    }

    public CardSuit getSuit() {
        return suit;
    }

    public int getRank() {
        return rank;
    }

    public boolean isAce() {
        return rank == 1;
    }

    public int getBaseValue() {
        if (rank == 1) return 11; // Default Ace is 11 in Blackjack
        if (rank >= 10) return 10; // Jack, Queen, King are 10
        return rank;
    }

    @Override
    public String toString() {
        String s = switch (rank) {
            case 1 -> "A";
            case 11 -> "J";
            case 12 -> "Q";
            case 13 -> "K";
            default -> String.valueOf(rank);
        };
        return s + " di " + suit.getDisplayName();
    }
}
