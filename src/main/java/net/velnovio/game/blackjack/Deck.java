package net.velnovio.game.blackjack;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.IntUnaryOperator;

/** Mazzo da 52 carte mescolato; vuoto, viene sostituito da uno nuovo, cosi' si pesca sempre. */
public class Deck {
    private final List<Card> cards = new ArrayList<>();
    private final IntUnaryOperator rng;

    public Deck() {
        this(new SecureRandom()::nextInt);
    }

    public Deck(IntUnaryOperator rng) {
        this.rng = rng;
        refill();
    }

    public Card draw() {
        if (cards.isEmpty()) {
            refill();
        }
        return cards.remove(cards.size() - 1);
    }

    /** Mazzo nuovo, mescolato alla Fisher-Yates con {@code rng}. */
    private void refill() {
        for (CardSuit suit : CardSuit.values()) {
            for (int rank = 1; rank <= 13; rank++) {
                cards.add(new Card(suit, rank));
            }
        }
        for (int i = cards.size() - 1; i > 0; i--) {
            Collections.swap(cards, i, rng.applyAsInt(i + 1));
        }
    }
}
