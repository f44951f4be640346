package net.velnovio.game.poker;

import java.util.List;

import net.velnovio.game.blackjack.Card;

/** Valutatore statico texas hold'em. Lo score codifica il tipo di mano nei bit alti e i kicker sotto. */
public final class HandEvaluator {

    public enum HandRank {
        HIGH_CARD,
        PAIR,
        TWO_PAIR,
        THREE_OF_A_KIND,
        STRAIGHT,
        FLUSH,
        FULL_HOUSE,
        FOUR_OF_A_KIND,
        STRAIGHT_FLUSH
    }

    private HandEvaluator() {}

    /** Rank della mano ripescato dalle top bit dello score. */
    public static HandRank rankOf(int score) {
        return HandRank.values()[score >>> 20];
    }

    /**
     * Punteggio della miglior mano ottenibile da 5..7 carte.
     *
     * @return intero comparabile (piu' alto = meglio)
     */
    public static int score(List<Card> cards) {
        if (cards.size() < 5 || cards.size() > 7) {
            throw new IllegalArgumentException("servono 5-7 carte");
        }
        int[] count = new int[15];
        int[] suitMask = new int[4];
        int all = 0;

        for (Card c : cards) {
            int r = c.getRank() == 1 ? 14 : c.getRank();
            count[r]++;
            suitMask[c.getSuit().ordinal()] |= 1 << r;
            all |= 1 << r;
        }

        // colore, se >=5 carte stesso seme
        int flushMask = 0;
        for (int mask : suitMask) {
            if (Integer.bitCount(mask) >= 5) {
                flushMask = mask;
            }
        }
        if (flushMask != 0 && straightTop(flushMask) > 0) {
            return pack(HandRank.STRAIGHT_FLUSH, straightTop(flushMask));
        }

        int quad = best(count, 4, 0);
        if (quad != 0) {
            return pack(HandRank.FOUR_OF_A_KIND, quad, best(count, 1, quad));
        }

        int trips = best(count, 3, 0);
        int pair = trips != 0 ? best(count, 2, trips) : 0;
        if (pair != 0) {
            return pack(HandRank.FULL_HOUSE, trips, pair);
        }

        if (flushMask != 0) {
            return pack(HandRank.FLUSH, topRanks(flushMask, 5));
        }
        if (straightTop(all) > 0) {
            return pack(HandRank.STRAIGHT, straightTop(all));
        }

        if (trips != 0) {
            return pack(HandRank.THREE_OF_A_KIND, trips, topRanks(without(all, trips), 2));
        }
        int hp = best(count, 2, 0);
        int lp = hp != 0 ? best(count, 2, hp) : 0;
        if (lp != 0) {
            return pack(HandRank.TWO_PAIR, hp, lp, topRanks(without(without(all, hp), lp), 1));
        }
        if (hp != 0) {
            return pack(HandRank.PAIR, hp, topRanks(without(all, hp), 3));
        }
        return pack(HandRank.HIGH_CARD, topRanks(all, 5));
    }

    /** Rank con n copie piu' alto, escluso un altro rank gia' usato. */
    private static int best(int[] count, int n, int skip) {
        for (int r = 14; r >= 2; r--) {
            if (count[r] >= n && r != skip) {
                return r;
            }
        }
        return 0;
    }

    private static int without(int mask, int rank) {
        return mask & ~(1 << rank);
    }

    /** Top del massimo quintetto consecutivo (asso anche basso, A-2-3-4-5 = 5). 0 se nessuna scala. */
    private static int straightTop(int mask) {
        if ((mask & (1 << 14)) != 0) {
            mask |= 1 << 1;
        }
        for (int top = 14; top >= 5; top--) {
            int run = 0b11111 << top - 4;
            if ((mask & run) == run) {
                return top;
            }
        }
        return 0;
    }

    /** Codifica fino a 5 rank piu' alti (4 bit ciascuno) per la decisione sui pari. */
    private static int topRanks(int mask, int n) {
        int out = 0;
        for (int r = 14; r >= 2 && n > 0; r--) {
            if ((mask & (1 << r)) != 0) {
                out = out << 4 | r;
                n--;
            }
        }
        return out;
    }

    private static int pack(HandRank rank, int first, int second) {
        return rank.ordinal() << 20 | first << 16 | second;
    }

    private static int pack(HandRank rank, int first, int second, int rest) {
        return rank.ordinal() << 20 | first << 16 | second << 12 | rest;
    }

    private static int pack(HandRank rank, int value) {
        return rank.ordinal() << 20 | value;
    }
}
