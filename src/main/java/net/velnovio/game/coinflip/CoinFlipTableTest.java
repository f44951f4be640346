/*
 * Plays two Coin Flip rounds through a table controller and checks who may call, which calls are
 * valid and who takes the pot. The rng always returns 0, so the coin lands the same way every
 * round. Call 0 therefore wins for the first seat and call 1 for the second. After each payout the
 * table must be back to waiting, so the loop's next round can stake and ready again.
 */
package net.velnovio.game.coinflip;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.velnovio.block.GamingTableBlockEntity;
import net.velnovio.game.GameSession;
import net.velnovio.game.GameType;
import net.velnovio.game.TableController;

/** Coin Flip through the table controller: the call, the flip and the pot. */
public class CoinFlipTableTest {
    public static void main(String[] args) {
        System.out.println("Starting CoinFlipTableTest...");
        UUID a = new UUID(0, 1), b = new UUID(0, 2);
        GamingTableBlockEntity table = new GamingTableBlockEntity(GameType.COIN_FLIP);
        TableController c = table.getController();
        Map<UUID, Integer> paid = new HashMap<>();
        c.setPayoutSink((player, item, count) -> paid.merge(player, count, Integer::sum));
        c.sit(a, "Ann", List.of());
        c.sit(b, "Bob", List.of());

        for (int call = 0; call <= 1; call++) {               // the coin always lands sun
            for (UUID p : List.of(a, b)) {
                // 5 emeralds from each seat makes the 10 pot checked below.
                c.placeStake(p, "minecraft:emerald", 5);
                c.handleAction(p, "ready", null);
            }
            check(c.start(bound -> 0), "the flip must deal");
            // Only the first seat calls, so Bob is refused even with a valid value.
            check(!c.handleAction(b, "call", new int[]{call}), "call from the second seat accepted");
            check(!c.handleAction(a, "call", new int[]{2}), "call other than 0 or 1 accepted");
            check(c.handleAction(a, "call", new int[]{call}), "call " + call + " refused");
            UUID winner = call == 0 ? a : b;
            // The winner gets the whole 10, and the phase returning to WAITING_FOR_PLAYERS lets
            // the next round stake.
            check(paid.equals(Map.of(winner, 10)) && c.getPublicView().coin() == 1
                    && c.getPhase() == GameSession.State.WAITING_FOR_PLAYERS, "call " + call + " paid " + paid);
            paid.clear();
        }

        System.out.println("COIN FLIP TABLE TEST PASSED: calls, flip and pot verified.");
    }

    private static void check(boolean ok, String what) {
        if (!ok) throw new AssertionError(what);
    }
}
