/*
 * Adds refunds for two players, round-trips them through writeTo and readFrom, and then takes them
 * from the loaded copy. take returns a player's owed counts by item and removes them, so a second
 * take comes back empty.
 */
package net.velnovio.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Map;
import java.util.UUID;

/** Refunds owed to offline players: merged, clamped, kept through a save and taken once. */
public class PendingRefundsTest {
    public static void main(String[] args) throws Exception {
        System.out.println("Starting PendingRefundsTest...");
        UUID a = new UUID(0, 1), b = new UUID(0, 2);
        PendingRefunds owed = new PendingRefunds();
        owed.add(a, "minecraft:diamond", 3);
        owed.add(a, "minecraft:diamond", 2);
        // A zero count leaves no entry, as the diamond-only result for a shows.
        owed.add(a, "minecraft:gold_ingot", 0);
        // Integer.MAX_VALUE plus 5 overflows an int, so the owed count must stay at
        // Integer.MAX_VALUE.
        owed.add(b, "minecraft:emerald", Integer.MAX_VALUE);
        owed.add(b, "minecraft:emerald", 5);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        owed.writeTo(new DataOutputStream(bytes));
        PendingRefunds loaded = PendingRefunds.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));

        check(loaded.take(a).equals(Map.of("minecraft:diamond", 5)), "owed items must merge and survive a save");
        check(loaded.take(a).isEmpty(), "a refund must be taken only once");
        // isEmpty holds only after both players' refunds are taken.
        check(loaded.take(b).equals(Map.of("minecraft:emerald", Integer.MAX_VALUE)) && loaded.isEmpty(),
                "an overflowing count must clamp");

        System.out.println("PENDING REFUNDS TEST PASSED: merge, clamp, save and take verified.");
    }

    private static void check(boolean ok, String what) {
        if (!ok) throw new AssertionError(what);
    }
}
