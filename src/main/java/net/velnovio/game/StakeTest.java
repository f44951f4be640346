/*
 * Runs a Coin Flip table and a Blackjack table through their controllers and asserts which stakes
 * placeStake accepts. No stake is accepted from an unseated player or once a round has dealt. At
 * Blackjack a stake must be in the house bank's currency, within the max bet, and small enough for
 * the bank to reserve twice its size. Each check throws an AssertionError on the first broken
 * rule, so main stops there.
 */
package net.velnovio.game;

import java.util.List;
import java.util.UUID;

import net.velnovio.block.GamingTableBlockEntity;
import net.velnovio.game.blackjack.HouseBank;

/** Who may stake, when, and Blackjack stakes only in the bank currency within its cover. */
public class StakeTest {
    public static void main(String[] args) {
        System.out.println("Starting StakeTest...");
        UUID a = new UUID(0, 1), b = new UUID(0, 2);
        GamingTableBlockEntity coin = new GamingTableBlockEntity(GameType.COIN_FLIP);
        TableController c = coin.getController();
        // Payouts are dropped, since only acceptance and escrow counts matter here.
        c.setPayoutSink((player, item, count) -> { });
        check(!c.placeStake(a, "minecraft:diamond", 2), "stake from an unseated player accepted");
        for (UUID p : List.of(a, b)) c.sit(p, "P" + p, List.of());
        for (UUID p : List.of(a, b)) {
            c.placeStake(p, "minecraft:diamond", 2);
            c.handleAction(p, "ready", null);
        }
        check(c.start(bound -> 0), "the flip must deal");
        // Escrow holds 4 from the two 2-diamond stakes, and the refused mid-round stake must leave
        // it at 4.
        check(!c.placeStake(a, "minecraft:diamond", 1) && coin.getEscrow().getTotalItemCount() == 4,
                "stake accepted mid-round");

        GamingTableBlockEntity table = new GamingTableBlockEntity(GameType.BLACKJACK);
        c = table.getController();
        HouseBank bank = table.getHouseBank();
        String gold = bank.getCurrency();
        bank.fund(40);
        c.sit(a, "Ann", List.of());
        c.sit(b, "Bob", List.of());
        check(!c.placeStake(a, "minecraft:diamond", 2), "Blackjack stake outside the bank currency accepted");
        // The 40 funded could reserve the 34 that 17 needs, so only the max bet refuses it.
        check(!c.placeStake(a, gold, 17), "Blackjack stake above the bank's max bet accepted");
        // 15 reserves 30 of the 40, which leaves 10.
        check(c.placeStake(a, gold, 15) && bank.getBalance() == 10, "a covered stake must reserve twice its size");
        // Bob's 6 would need 12 against the 10 left; 5 needs exactly 10 and empties the bank.
        check(!c.placeStake(b, gold, 6), "Blackjack stake beyond the bank's cover accepted");
        check(c.placeStake(b, gold, 5) && bank.getBalance() == 0, "a stake the bank exactly covers must be accepted");
        // 20 is Ann's 15 plus Bob's 5.
        check(table.getEscrow().getTotalItemCount() == 20 && c.getPhase() == GameSession.State.BETTING,
                "accepted stakes must be escrowed and open betting");

        System.out.println("STAKE TEST PASSED: seat, phase, currency and bank cover checks verified.");
    }

    private static void check(boolean ok, String what) {
        if (!ok) throw new AssertionError(what);
    }
}
