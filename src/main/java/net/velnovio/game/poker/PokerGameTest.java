/*
 * Checks poker twice, first on a PokerGame built directly with scripted cards. Four seats go
 * all-in at different stacks, so the main pot, side pot and uncalled bet are split to known
 * amounts. The second part plays heads-up through a table controller. There, an rng of bound - 1
 * fixes the deck, and the final stacks are paid through the payout sink.
 */
package net.velnovio.game.poker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.velnovio.block.GamingTableBlockEntity;
import net.velnovio.game.GameType;
import net.velnovio.game.TableController;
import net.velnovio.game.blackjack.Card;
import net.velnovio.game.blackjack.CardSuit;

/** Poker betting, side pots and showdown, and the table paying the final stacks. */
public class PokerGameTest {
    public static void main(String[] args) {
        System.out.println("Starting PokerGameTest...");
        UUID a = new UUID(0, 1), b = new UUID(0, 2), c = new UUID(0, 3), d = new UUID(0, 4);

        // Ann A-A, Bob K-K, Cy Q-3, Dan 5-6; board 2 7 9 J 4. Stacks 20/50/100/100, big blind 10, Ann on the button.
        Iterator<Card> cards = cards(1, 13, 12, 105, 101, 113, 203, 106, 202, 307, 209, 311, 304).iterator();
        // Arguments are the seats, their starting stacks, the big blind 10, button seat 0 and a
        // card source.
        PokerGame game = new PokerGame(List.of(a, b, c, d), new int[]{20, 50, 100, 100}, 10, 0, cards::next);
        // With Ann on the button, Bob posts the small and Cy the big blind, so Dan acts first and
        // Ann's fold is out of turn.
        check(d.equals(game.currentPlayer()) && !game.fold(a), "the seat after the big blind acts first");
        check(game.callOrCheck(d) && game.allIn(a) && game.allIn(b) && game.allIn(c) && game.fold(d),
                "call, all-ins and fold must be accepted");
        // Dan's call of 10 plus Ann's 20, Bob's 50 and Cy's 100 makes 180.
        check(game.isFinished() && game.pot() == 180, "with nobody left to act the hand runs to showdown");
        check(game.stack(a) == 70 && game.stack(b) == 60 && game.stack(c) == 50 && game.stack(d) == 90,
                "main pot to Ann, side pot to Bob, Cy's uncalled 50 back");
        Map<UUID, Integer> won = new HashMap<>();
        for (PokerGame.Award award : game.awards()) {
            check(award.hand() == HandEvaluator.HandRank.PAIR, "showdown awards name the hand");
            won.merge(award.player(), award.amount(), Integer::sum);
        }
        // Cy's returned 50 is not an award, so only Ann and Bob appear.
        check(won.equals(Map.of(a, 70, b, 60)), "awards: " + won);

        // Through the table: 20 iron each, blinds 1/2, Bob on the button; every card a shovel, from the king down.
        GamingTableBlockEntity table = new GamingTableBlockEntity(GameType.POKER);
        TableController t = table.getController();
        Map<UUID, Integer> paid = new HashMap<>();
        t.setPayoutSink((player, item, count) -> paid.merge(player, count, Integer::sum));
        t.sit(a, "Ann", List.of());
        t.sit(b, "Bob", List.of());
        for (UUID p : List.of(a, b)) {
            t.placeStake(p, "minecraft:iron_ingot", 20);
            t.handleAction(p, "ready", null);
        }
        // Heads-up the button posts the small blind and acts first pre-flop.
        check(t.start(bound -> bound - 1) && b.equals(t.getCurrentPlayer()), "the button acts first heads-up");
        // A raise to 3 is under the minimum with a big blind of 2.
        check(!t.handleAction(b, "raise", new int[]{3}), "raise below the minimum accepted");
        check(t.handleAction(b, "call", null) && t.handleAction(a, "call", null)
                && t.getPublicView().poker().board().size() == 3, "call and check must close the pre-flop");
        // Ann's all-in and Bob's call put both 20 stacks in.
        check(t.handleAction(a, "allin", null) && t.handleAction(b, "call", null), "all-in and call refused");
        // Bob takes 40, and the last result reads in the form poker_win|player|hand key|amount.
        check(paid.equals(Map.of(b, 40)) && t.getLastResult().endsWith("poker_win|Bob|hand.velnovio.straight_flush|40"),
                "Bob's ten-high straight flush takes the stacks: " + paid + " " + t.getLastResult());

        System.out.println("POKER GAME TEST PASSED: betting, side pots, showdown and payout verified.");
    }

    /** Cards from codes suit * 100 + rank. */
    private static List<Card> cards(int... codes) {
        List<Card> list = new ArrayList<>();
        // 307, for example, is suit index 3 with rank 7.
        for (int code : codes) list.add(new Card(CardSuit.values()[code / 100], code % 100));
        return list;
    }

    private static void check(boolean ok, String what) {
        if (!ok) throw new AssertionError(what);
    }
}
