/*
 * Takes a Liar's Dice table and a Blackjack table through ready-up and staking, trying start after
 * each step. The dice table deals only when every seat is ready and the stakes are equal;
 * Blackjack deals unequal stakes as long as each seat has a bank bet.
 */
package net.velnovio.game;

import java.util.List;
import java.util.UUID;
import java.util.function.IntUnaryOperator;

import net.velnovio.block.GamingTableBlockEntity;

/** The deal waits until every seat is ready and the stakes match (Blackjack excepted). */
public class ReadyDealTest {
    public static void main(String[] args) {
        System.out.println("Starting ReadyDealTest...");
        UUID a = new UUID(0, 1), b = new UUID(0, 2);
        // gold is the currency the current config names, so the bank bets follow the config.
        String diamond = "minecraft:diamond", gold = TableConfig.get().currency();
        // Always the highest value below bound, so the deal repeats exactly.
        IntUnaryOperator rng = bound -> bound - 1;

        GamingTableBlockEntity dice = new GamingTableBlockEntity(GameType.LIARS_DICE);
        TableController c = seat(dice, a, b);
        c.placeStake(a, diamond, 3);
        c.placeStake(b, diamond, 3);
        c.handleAction(a, "ready", null);
        check(!c.start(rng), "dealt before every seated player was ready");
        // Bob adds 1, making 4 against Ann's 3, and then readies.
        c.placeStake(b, diamond, 1);
        c.handleAction(b, "ready", null);
        check(!c.start(rng), "dealt with unequal stakes");
        // Ann tops up to 4 after readying; the deal that follows shows that changing a stake does
        // not clear ready.
        c.placeStake(a, diamond, 1);
        check(c.start(rng) && c.getPhase() == GameSession.State.IN_PROGRESS, "ready players with equal stakes must be dealt");
        // Seat a opens the round, and each player holds five dice.
        check(a.equals(c.getCurrentPlayer()) && c.getPrivateHand(b).size() == 5, "the first seat opens, five dice each");
        check(!c.handleAction(a, "ready", null), "ready accepted mid-round");

        GamingTableBlockEntity blackjack = new GamingTableBlockEntity(GameType.BLACKJACK);
        // A bank of 20 backs the bets.
        blackjack.getHouseBank().fund(20);
        c = seat(blackjack, a, b);
        c.placeStake(a, gold, 2);
        c.handleAction(a, "ready", null);
        c.handleAction(b, "ready", null);
        // Bob is ready but has staked nothing.
        check(!c.start(rng), "Blackjack dealt to a seat without a bank bet");
        // Bob's 4 against Ann's 2 must still deal, since Blackjack bets each seat against the
        // bank.
        c.placeStake(b, gold, 4);
        check(c.start(rng) && c.getPhase() == GameSession.State.IN_PROGRESS, "Blackjack must deal unequal stakes");

        System.out.println("READY DEAL TEST PASSED: ready-up, stake matching and the deal verified.");
    }

    private static TableController seat(GamingTableBlockEntity table, UUID a, UUID b) {
        TableController c = table.getController();
        c.setPayoutSink((player, item, count) -> { });
        c.sit(a, "Ann", List.of());
        c.sit(b, "Bob", List.of());
        return c;
    }

    private static void check(boolean ok, String what) {
        if (!ok) throw new AssertionError(what);
    }
}
