/*
 * Puts one player against the Croupier at Coin Flip, poker and Liar's Dice, with the Croupier's
 * stakes drawn from the house bank and its winnings returned to it. The first steps show the
 * refusals the Croupier needs cleared in order: an owner, enough bank funds and croupier enabled
 * in TableConfig. Each refused start needs a fresh ready. cycleMode then moves the same table to
 * poker and to dice, and a running bank balance is checked after each step.
 */
package net.velnovio.game.croupier;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.IntUnaryOperator;

import net.velnovio.block.GamingTableBlockEntity;
import net.velnovio.game.GameType;
import net.velnovio.game.TableConfig;
import net.velnovio.game.TableController;
import net.velnovio.game.blackjack.HouseBank;

/** A lone player against the Croupier at coin, poker and dice, staked and paid by the bank. */
public class CroupierTest {
    public static void main(String[] args) {
        System.out.println("Starting CroupierTest...");
        UUID a = new UUID(0, 1);
        IntUnaryOperator rng = bound -> bound - 1;      // coin: moon; dice: all 6s; cards: shovels from the king down
        GamingTableBlockEntity table = new GamingTableBlockEntity(GameType.COIN_FLIP);
        TableController c = table.getController();
        HouseBank bank = table.getHouseBank();
        String gold = bank.getCurrency();
        Map<UUID, Integer> paid = new HashMap<>();
        c.setPayoutSink((player, item, count) -> paid.merge(player, count, Integer::sum));
        c.sit(a, "Ann", List.of());
        c.placeStake(a, gold, 5);

        c.handleAction(a, "ready", null);
        // The table has no owner yet, so the start is refused with a result ending in
        // croupier_unowned.
        check(!c.start(rng) && c.getLastResult().endsWith("croupier_unowned"), "croupier played at an unowned table");
        table.claim(new UUID(0, 9));
        bank.fund(4);
        c.handleAction(a, "ready", null);
        // 4 in the bank cannot match Ann's stake of 5.
        check(!c.start(rng) && c.getLastResult().endsWith("croupier_no_bank"), "croupier staked more than the bank holds");
        bank.fund(1);
        // Replaces the global config with croupier=false, and 350 restores DEFAULTS so later
        // starts and other code see the default again.
        TableConfig.set(new TableConfig(25, gold, 16, EnumSet.allOf(GameType.class), false));
        c.handleAction(a, "ready", null);
        check(!c.start(rng), "croupier played with croupier=false");
        TableConfig.set(TableConfig.DEFAULTS);
        // The bank's 5 matches Ann's 5, leaving 0.
        check(c.start(rng) && c.isCroupierIn() && bank.getBalance() == 0, "the croupier's stake must come from the bank");
        // With this rng Ann's call of 0 loses, and the 10 pot goes to the bank rather than to the
        // payout sink.
        check(c.handleAction(a, "call", new int[]{0}) && paid.isEmpty() && bank.getBalance() == 10,
                "the croupier's coin winnings must go to the bank");

        check(table.cycleMode() == GameType.POKER, "cycle to poker");
        c.placeStake(a, gold, 4);
        c.handleAction(a, "ready", null);
        // The Croupier's 4 comes from the bank's 10, leaving 6, and the Croupier acts first.
        check(c.start(rng) && bank.getBalance() == 6 && Croupier.ID.equals(c.getCurrentPlayer()), "poker vs croupier");
        // tickCroupier must return false on each of the first BOT_DELAY_TICKS - 1 ticks.
        for (int tick = 1; tick < TableController.BOT_DELAY_TICKS; tick++) {
            check(!c.tickCroupier(), "the croupier acted before its delay");
        }
        check(c.tickCroupier() && c.getCroupierAction().endsWith("croupier_call") && a.equals(c.getCurrentPlayer()),
                "the croupier must call once its delay is up");
        // Ann folds and gets 2 of her 4 back. The Croupier's 6 goes to the bank: 6 + 6 = 12.
        check(c.handleAction(a, "fold", null) && paid.equals(Map.of(a, 2)) && bank.getBalance() == 12,
                "Ann keeps her stack, the croupier's stack goes to the bank: " + paid);

        paid.clear();
        check(table.cycleMode() == GameType.LIARS_DICE, "cycle to dice");
        c.placeStake(a, gold, 3);
        c.handleAction(a, "ready", null);
        // The bank stakes 3 of its 12, leaving 9, and Ann opens with one 6.
        check(c.start(rng) && bank.getBalance() == 9 && c.handleAction(a, "bid", new int[]{1, 6}), "dice vs croupier");
        // Ticks through the full delay, so the Croupier's bid has been made before it is checked.
        for (int tick = 1; tick <= TableController.BOT_DELAY_TICKS; tick++) c.tickCroupier();
        check(c.getCurrentBid().getBidder().equals(Croupier.ID) && c.getCurrentBid().getQuantity() == 2,
                "the croupier must raise to two 6s");
        // Ann leaving forfeits the 6 pot to the bank: 9 + 6 = 15.
        check(c.leave(a) && paid.isEmpty() && bank.getBalance() == 15, "a forfeited dice pot must go to the bank");

        System.out.println("CROUPIER TEST PASSED: bank stake, refusals, bot delay and winnings verified.");
    }

    private static void check(boolean ok, String what) {
        if (!ok) throw new AssertionError(what);
    }
}
