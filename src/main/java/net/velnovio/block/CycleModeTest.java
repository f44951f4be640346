/*
 * Checks the owner's game cycle on one table under a config that enables Liar's Dice, Coin Flip
 * and Poker. cycleMode steps to the next enabled game, refuses while stakes sit in escrow, keeps
 * seats and wraps around. The config is global, so it is reset to the defaults at the end.
 */
package net.velnovio.block;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.velnovio.game.GameType;
import net.velnovio.game.TableConfig;
import net.velnovio.game.TableController;
import net.velnovio.game.TableSeat;

/** The owner's game cycle: disabled games skipped, refused with stakes in the pot, seats kept. */
public class CycleModeTest {
    public static void main(String[] args) {
        System.out.println("Starting CycleModeTest...");
        UUID a = new UUID(0, 1), b = new UUID(0, 2);
        // Blackjack is left out of the enabled set, so the first cycle from Liar's Dice must pass
        // over it.
        TableConfig.set(new TableConfig(25, "minecraft:gold_ingot", 16,
                EnumSet.of(GameType.LIARS_DICE, GameType.COIN_FLIP, GameType.POKER), true));
        GamingTableBlockEntity table = new GamingTableBlockEntity(GameType.LIARS_DICE);
        TableController c = table.getController();
        // A sink that discards payouts, so no receiver is needed.
        c.setPayoutSink((player, item, count) -> { });
        c.sit(a, "Ann", List.of());
        c.sit(b, "Bob", List.of());

        check(table.cycleMode() == GameType.COIN_FLIP && table.getSession().getGameType() == GameType.COIN_FLIP,
                "a disabled game must be skipped");
        // One diamond in escrow is enough to lock the game.
        c.placeStake(a, "minecraft:diamond", 1);
        check(table.cycleMode() == GameType.COIN_FLIP && table.getEscrow().getTotalItemCount() == 1,
                "the game must not change with stakes in the pot");
        // Ann's leaving empties the pot, which unlocks cycling, and leaves her seat at index 0
        // empty.
        c.leave(a);
        check(table.cycleMode() == GameType.POKER, "cycle once the pot is empty");
        List<TableSeat> seats = table.getSession().getSeats();
        check(!seats.get(0).isOccupied() && b.equals(seats.get(1).getOccupant()) && "Bob".equals(seats.get(1).getPlayerName()),
                "seats must be kept in their places");
        check(table.cycleMode() == GameType.LIARS_DICE, "the cycle wraps to the first game");

        TableConfig.set(TableConfig.DEFAULTS);
        System.out.println("CYCLE MODE TEST PASSED: skipping, pot lock and kept seats verified.");
    }

    private static void check(boolean ok, String what) {
        if (!ok) throw new AssertionError(what);
    }
}
