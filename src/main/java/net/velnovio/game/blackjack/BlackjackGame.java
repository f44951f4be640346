/*
 * Models one blackjack round between one player and a dealer who share a Deck. startInitialDeal
 * clears both hands and the stood flag, then deals two cards to each, alternating. The player then
 * hits, stands or doubles down, each checked against the current hand and the playerStood flag.
 * playDealerTurn draws the dealer up to 17, and determineOutcome compares the final scores, so it
 * should run after both turns.
 */
package net.velnovio.game.blackjack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.IntUnaryOperator;

public class BlackjackGame {
    public enum Outcome {
        PLAYER_WIN, DEALER_WIN, PUSH, PLAYER_BLACKJACK
    }

    private final UUID player;
    private final Deck deck;
    private final List<Card> playerHand = new ArrayList<>();
    private final List<Card> dealerHand = new ArrayList<>();
    private boolean playerStood = false;

    public BlackjackGame(UUID player) {
        this.player = player;
        this.deck = new Deck();
    }

    public BlackjackGame(UUID player, IntUnaryOperator rng) {
        this.player = player;
        this.deck = new Deck(rng);
    }

    /**
     * Initial deal: 2 cards each, alternating.
     */
    public void startInitialDeal() {
        playerHand.clear();
        dealerHand.clear();
        playerStood = false;

        playerHand.add(deck.draw());
        dealerHand.add(deck.draw());
        playerHand.add(deck.draw());
        dealerHand.add(deck.draw());
    }

    public Card hitPlayer() {
        // Hitting is refused once the player has stood or already scores over 21.
        if (playerStood || isPlayerBust()) {
            throw new IllegalStateException("Player cannot hit.");
        }
        Card c = deck.draw();
        playerHand.add(c);
        return c;
    }

    public void standPlayer() {
        this.playerStood = true;
    }

    public Card doubleDownPlayer() {
        // The size check limits doubling to the first action after the deal; hitPlayer's own
        // checks still apply before the forced stand.
        if (playerStood || playerHand.size() != 2) {
            throw new IllegalStateException("Double Down is only allowed on initial two-card hand.");
        }
        Card finalCard = hitPlayer();
        standPlayer();
        return finalCard;
    }

    public boolean isPlayerStood() {
        return playerStood;
    }

    public boolean isPlayerBust() {
        return calculateHandScore(playerHand) > 21;
    }

    public boolean isDealerFinished() {
        // Soft totals count: A plus 6 scores 17, so the dealer stops there.
        return calculateHandScore(dealerHand) >= 17;
    }

    public void playDealerTurn() {
        while (calculateHandScore(dealerHand) < 17) {
            dealerHand.add(deck.draw());
        }
    }

    /**
     * Each ace first counts 11, and one 10 is taken off per ace while the total exceeds 21. For
     * example, A, A and 9 give 31, then 21.
     */
    public static int calculateHandScore(List<Card> hand) {
        int total = 0;
        int aceCount = 0;
        for (Card card : hand) {
            total += card.getBaseValue();
            if (card.isAce()) {
                aceCount++;
            }
        }
        while (total > 21 && aceCount > 0) {
            total -= 10;
            aceCount--;
        }
        return total;
    }

    public Outcome determineOutcome() {
        int pScore = calculateHandScore(playerHand);
        int dScore = calculateHandScore(dealerHand);

        if (pScore > 21) return Outcome.DEALER_WIN;
        // A two-card 21 is checked before any dealer bust, so it pays as blackjack unless the
        // dealer also holds a two-card 21.
        if (playerHand.size() == 2 && pScore == 21) {
            if (dealerHand.size() == 2 && dScore == 21) return Outcome.PUSH;
            return Outcome.PLAYER_BLACKJACK;
        }
        // A dealer two-card 21 beats a player 21 made with three or more cards.
        if (dealerHand.size() == 2 && dScore == 21) return Outcome.DEALER_WIN;
        if (dScore > 21) return Outcome.PLAYER_WIN;
        if (pScore > dScore) return Outcome.PLAYER_WIN;
        if (dScore > pScore) return Outcome.DEALER_WIN;
        return Outcome.PUSH;
    }

    public List<Card> getPlayerHand() {
        return Collections.unmodifiableList(playerHand);
    }

    public List<Card> getDealerHand() {
        return Collections.unmodifiableList(dealerHand);
    }

    /**
     * Replaces the hand without drawing from the deck or resetting playerStood.
     */
    public void setupDealerHandForTesting(List<Card> cards) {
        dealerHand.clear();
        dealerHand.addAll(cards);
    }

    public void setupPlayerHandForTesting(List<Card> cards) {
        playerHand.clear();
        playerHand.addAll(cards);
    }
}
