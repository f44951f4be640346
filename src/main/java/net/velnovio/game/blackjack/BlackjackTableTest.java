/*
 * Plays three scripted two-seat Blackjack hands through a table controller and checks payouts and
 * the house bank balance after each. A final part repeats a double through a simulated world. deal
 * stakes 4 for each seat, readies both seats and starts the hand. decks supplies an rng that
 * steers each new deck's shuffle so chosen cards come off first. Payouts are summed per player in
 * paid, which is cleared between hands.
 */
package net.velnovio.game.blackjack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.IntUnaryOperator;

import net.velnovio.block.GamingTableBlockEntity;
import net.velnovio.example.ExampleHost;
import net.velnovio.game.GameType;
import net.velnovio.game.TableController;
import net.velnovio.mc.TableBlockTest;

/** Blackjack against the dealer through the table controller, settled by the house bank. */
public class BlackjackTableTest {
    public static void main(String[] args) throws Exception {
        System.out.println("Starting BlackjackTableTest...");
        UUID a = new UUID(0, 1), b = new UUID(0, 2);
        GamingTableBlockEntity table = new GamingTableBlockEntity(GameType.BLACKJACK);
        TableController c = table.getController();
        HouseBank bank = table.getHouseBank();
        Map<UUID, Integer> paid = new HashMap<>();
        // Sums payouts per player so one hand's several payments compare as a total.
        c.setPayoutSink((player, item, count) -> paid.merge(player, count, Integer::sum));
        c.sit(a, "Ann", List.of());
        c.sit(b, "Bob", List.of());
        // All bank balances below start from these 40.
        bank.fund(40);

        // Ann: A+K, a natural; Bob: 10+9 = 19 against the dealer's 10+8.
        deal(c, bank, a, b, decks(new int[]{1, 9, 13, 8}, new int[]{10, 110, 9, 8}));
        // Ann's natural ends her turn without an action, so Bob is current at once.
        check(b.equals(c.getCurrentPlayer()), "a natural must stand at once");
        check(c.handleAction(b, "stand", null), "stand refused");
        // Ann gets 10 for a 4 stake (4 back plus 6 at 3:2) and Bob gets 8 (4 back plus 4). The
        // bank pays 6 + 4, going from 40 to 30.
        check(paid.equals(Map.of(a, 10, b, 8)) && bank.getBalance() == 30,
                "a natural pays 3:2 and a win even money: " + paid + ", bank " + bank.getBalance());

        // Ann: 5+6 doubles onto a 10 against the dealer's 17; Bob: 10+6 against 19.
        paid.clear();
        deal(c, bank, a, b, decks(new int[]{5, 10, 6, 7, 110}, new int[]{10, 110, 6, 9}));
        // Doubling adds a second 4, so Ann's escrowed refund reads 8.
        check(c.handleAction(a, "double", null) && table.getEscrow().computeRefund().get(a).get(bank.getCurrency()) == 8,
                "a double must put a second stake in the pot");
        check(!c.handleAction(a, "hit", null) && c.handleAction(b, "stand", null), "a doubled hand must stand");
        // Ann's doubled pot of 8 pays 16, and Bob's 4 goes to the bank: 30 - 8 + 4 = 26.
        check(paid.equals(Map.of(a, 16)) && bank.getBalance() == 26,
                "a doubled win pays the doubled pot, a dealer win keeps it: " + paid + ", bank " + bank.getBalance());

        // Ann: 9+10 hits a 2 to 21, but the dealer's A+K natural beats it; Bob: 10+6 against 19.
        paid.clear();
        deal(c, bank, a, b, decks(new int[]{9, 1, 110, 13, 2}, new int[]{10, 110, 6, 9}));
        check(c.handleAction(a, "hit", null) && c.handleAction(b, "stand", null), "hit or stand refused");
        // Both stakes of 4 go to the bank: 26 + 8 = 34.
        check(paid.isEmpty() && bank.getBalance() == 34, "a dealer natural beats a drawn 21: " + paid + ", bank " + bank.getBalance());

        // In the world, a double takes the matching stake from the main hand, and is refused without it.
        ExampleHost host = TableBlockTest.host("seed 1", "join Ada", "join Max", "place Ada 0 64 0", "use Ada 0 64 0 sneak",
            "hold Ada gold_ingot 64", "use Ada 0 64 0", "use Max 0 64 0", "hold Max gold_ingot 10", "use Max 0 64 0",
            "act Max ready", "tick 20", "act Max double", "hold Max gold_ingot 15", "act Max double");
        // Max's first double is refused with no gold in hand. With 15 in hand the second double
        // takes 10, leaving 5. The bank's 84 is the 64 gold Ada put in plus Max's lost 20.
        check(TableBlockTest.inv(host, "Max").equals("[5 minecraft:gold_ingot]")
                && TableBlockTest.table(host, 0).getHouseBank().getBalance() == 84,
                "a double must take 10 more gold from the hand and lose 20 to the bank: " + TableBlockTest.inv(host, "Max"));
        host.stop();

        System.out.println("BLACKJACK TABLE TEST PASSED: 3:2, even money, double and dealer win verified.");
    }

    /**
     * Each seat must get a 4 stake accepted and ready before start will deal.
     */
    private static void deal(TableController c, HouseBank bank, UUID a, UUID b, IntUnaryOperator rng) {
        for (UUID p : List.of(a, b)) {
            check(c.placeStake(p, bank.getCurrency(), 4), "stake refused");
            c.handleAction(p, "ready", null);
        }
        check(c.start(rng), "the hand must deal");
    }

    /** Shuffles each seat's deck (in seat order) so it deals the given cards (suit * 100 + rank) first. */
    private static IntUnaryOperator decks(int[]... scripts) {
        List<Integer> deck = new ArrayList<>();
        // Counts decks: the shared closure gives n a one-slot array so it can update it.
        int[] n = {-1};
        return bound -> {
            // A bound of 52 marks a new deck's first swap. The mirror list is then rebuilt in the
            // same suit-then-rank order as a fresh deck, with code suit * 100 + rank.
            if (bound == 52) {
                n[0]++;
                deck.clear();
                for (int code = 0; code < 400; code++) if (code % 100 >= 1 && code % 100 <= 13) deck.add(code);
            }
            // Bound b is the swap for index b - 1. Cards come off the end, so the card swapped
            // into index 51 - k is the k-th one drawn.
            int i = bound - 1, drawn = 51 - i;
            // Past the script the swap is with itself, which leaves the rest of the deck in place.
            int j = drawn < scripts[n[0]].length ? deck.indexOf(scripts[n[0]][drawn]) : i;
            // Mirrors the swap so later indexOf lookups find cards where the real deck has them.
            Collections.swap(deck, i, j);
            return j;
        };
    }

    private static void check(boolean ok, String what) {
        if (!ok) throw new AssertionError(what);
    }
}
