package net.velnovio.game.croupier;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.IntUnaryOperator;

import net.velnovio.game.blackjack.Card;
import net.velnovio.game.poker.HandEvaluator;

/**
 * The Croupier: the house player that can take a poker seat or a dice seat.
 * Its decisions use only its own cards or dice and the public table state.
 *
 * <p>Logic: for dice a statistical bid that bluffs a small fraction of the
 * time; for poker a hand-strength estimate from its own {hole, board}
 * (no opponent cards), with an occasional bluff.
 */
public final class Croupier {

    /** The Croupier's fixed identity. */
    public static final UUID ID = new UUID(0, 3288371684L);
    public static final String NAME = "Croupier";

    private static final int DICE_BLUFF_PERCENT = 10;
    private static final int POKER_BLUFF_PERCENT = 8;
    private static final double RAISE_STRENGTH = 70;
    private static final double CALL_STRENGTH = 40;
    /** Strength at which a raise adds half the pot on top of the minimum. */
    private static final double BIG_RAISE_STRENGTH = 85;

    private Croupier() {
    }

    /** An engine-ready dice decision: a raise vs. a challenge. */
    public record DiceMove(boolean liar, int qty, int face) {}

    public enum Kind { FOLD, CALL, RAISE }

    /** An engine-ready poker decision: for RAISE, {@code to} is the absolute bet level. */
    public record PokerMove(Kind kind, int to) {}

    /* ---------------- dice ---------------- */

    /**
     * Decide the next move given the current bid (qty {@code bidQty}, face
     * {@code bidFace}; {@code bidQty == 0} opens). The raise is the legal bid
     * with the best margin between the expected tally and the quantity. It
     * challenges when the current bid looks too high (except for an occasional
     * bluff raise) or when even the best raise is too risky.
     */
    public static DiceMove diceMove(List<Integer> own, int totalDice, int bidQty, int bidFace, IntUnaryOperator rng) {
        double unseen = (totalDice - own.size()) / 6.0;
        double[] est = new double[7]; // est[face] = own count + expected from the rest
        for (int f = 1; f <= 6; f++) {
            est[f] = unseen;
            for (int d : own) {
                if (d == f) {
                    est[f] += 1.0;
                }
            }
        }
        int bestQty = 0;
        int bestFace = 0;
        double bestScore = Double.NEGATIVE_INFINITY; // estimate minus quantity
        for (int q = Math.max(1, bidQty); q <= totalDice; q++) {
            for (int f = 1; f <= 6; f++) {
                boolean legal = bidQty == 0 || q > bidQty || f > bidFace; // higher quantity, or same quantity with higher face
                if (legal && est[f] - q > bestScore) {
                    bestScore = est[f] - q;
                    bestQty = q;
                    bestFace = f;
                }
            }
        }
        boolean canRaise = bestQty > 0;
        DiceMove raise = new DiceMove(false, bestQty, bestFace);
        DiceMove challenge = new DiceMove(true, 0, 0);
        if (bidQty == 0) {
            return canRaise ? raise : challenge; // no opening bid exists only without dice
        }
        if (!canRaise) {
            return challenge;
        }
        if (bidQty > est[bidFace] + 0.5) {
            return rng.applyAsInt(100) < DICE_BLUFF_PERCENT ? raise : challenge;
        }
        return bestScore < -1.0 ? challenge : raise;
    }

    /* ---------------- poker ---------------- */

    /**
     * A hand strength in roughly [25, 99], from the player's own
     * {hole, board} (no opponent info): a preflop heuristic, or the evaluator's
     * category once five cards are known, discounted when the board alone makes it.
     */
    public static double strength(List<Card> hole, List<Card> board) {
        return board.isEmpty() ? preflop(hole) : postflop(hole, board);
    }

    private static double preflop(List<Card> hole) {
        int a = high(hole.get(0));
        int b = high(hole.get(1));
        int hi = Math.max(a, b);
        int lo = Math.min(a, b);
        if (a == b) {
            return 50 + a * 2.5; // pockets: 6s = 65, aces = 85
        }
        double raw = hi + lo * 0.5;
        if (hole.get(0).getSuit() == hole.get(1).getSuit()) {
            raw += 4;
        }
        int gap = hi - lo;
        raw += gap <= 1 ? 3 : gap == 2 ? 1 : 0;
        return 20 + raw * 2;
    }

    private static double postflop(List<Card> hole, List<Card> board) {
        List<Card> all = new ArrayList<>(hole);
        all.addAll(board);
        if (all.size() < 5) {
            return preflop(hole);
        }
        HandEvaluator.HandRank rank = HandEvaluator.rankOf(HandEvaluator.score(all));
        // The board alone makes the same category: every player holds it.
        if (board.size() >= 5 && HandEvaluator.rankOf(HandEvaluator.score(board)) == rank) {
            return 30;
        }
        boolean paired = rank == HandEvaluator.HandRank.PAIR || rank == HandEvaluator.HandRank.TWO_PAIR
                || rank == HandEvaluator.HandRank.THREE_OF_A_KIND || rank == HandEvaluator.HandRank.FOUR_OF_A_KIND
                || rank == HandEvaluator.HandRank.FULL_HOUSE;
        // A pairing made only from board cards is likewise shared by everyone.
        if (paired && !usesHole(hole, all)) {
            return 25;
        }
        return switch (rank) {
            case HIGH_CARD -> 25;
            case PAIR -> 50;
            case TWO_PAIR -> 70;
            case THREE_OF_A_KIND -> 78;
            case STRAIGHT -> 85;
            case FLUSH -> 88;
            case FULL_HOUSE -> 92;
            case FOUR_OF_A_KIND -> 97;
            case STRAIGHT_FLUSH -> 99;
        };
    }

    /** Does any hole card's rank appear at least twice among all cards? */
    private static boolean usesHole(List<Card> hole, List<Card> all) {
        // A cheap approximation of whether a hole card takes part in a pairing.
        for (Card h : hole) {
            int same = 0;
            for (Card c : all) {
                if (c.getRank() == h.getRank()) {
                    same++;
                }
            }
            if (same >= 2) { // hole duplicate or board card of the hole rank
                return true;
            }
        }
        return false;
    }

    private static int high(Card c) {
        return c.getRank() == 1 ? 14 : c.getRank();
    }

    /**
     * Choose a poker action. {@code minRaiseTo} is the minimum legal raise level
     * and {@code maxRaiseTo} the exclusive upper bound; when no raise fits
     * ({@code minRaiseTo >= maxRaiseTo}) a hand that wants to raise calls instead.
     * A strong hand raises the minimum, a very strong one adds half the pot, and
     * with nothing to call it occasionally bluff-raises. Facing more than the big
     * blind without calling strength, it folds.
     */
    public static PokerMove pokerMove(List<Card> hole, List<Card> board, int pot, int toCall, int minRaiseTo, int maxRaiseTo, int bigBlind, IntUnaryOperator rng) {
        double strength = strength(hole, board);
        PokerMove call = new PokerMove(Kind.CALL, 0);
        boolean canRaise = minRaiseTo < maxRaiseTo;
        boolean wantRaise = strength >= RAISE_STRENGTH;
        if (!wantRaise && toCall == 0) {
            wantRaise = rng.applyAsInt(100) < POKER_BLUFF_PERCENT;
        }
        if (wantRaise) {
            if (!canRaise) {
                return call;
            }
            int to = minRaiseTo + (strength >= BIG_RAISE_STRENGTH ? pot / 2 : 0);
            return new PokerMove(Kind.RAISE, Math.max(minRaiseTo, Math.min(to, maxRaiseTo - 1)));
        }
        if (toCall == 0 || strength >= CALL_STRENGTH || toCall <= bigBlind) {
            return call;
        }
        return new PokerMove(Kind.FOLD, 0);
    }
}
