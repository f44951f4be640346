/*
 * Checks that an offline player's stake becomes a saved refund. Bob stakes 5 emeralds and quits,
 * and the table is broken while he is away. The server restarts before he joins again, and the
 * emeralds must then be in his inventory. A second quit, restart and join must bring nothing,
 * since the owed entry was taken on the first join.
 */
package net.velnovio.mc;

import net.velnovio.example.ExampleHost;

/** Refunds owed to a player who is offline: saved in the world, kept across restarts, paid once on join. */
public class RefundLedgerTest {
    public static void main(String[] args) throws Exception {
        System.out.println("Starting RefundLedgerTest...");
        ExampleHost host = TableBlockTest.host("join Alice", "join Bob", "place Alice 0 64 0", "hold Bob emerald 5",
            "use Bob 0 64 0", "use Bob 0 64 0", "quit Bob", "break 0 64 0", "restart", "join Bob");
        if (!TableBlockTest.inv(host, "Bob").equals("[5 minecraft:emerald]"))
            throw new AssertionError("An offline player's stake must be paid when they join after a restart: "
                + TableBlockTest.inv(host, "Bob"));
        host.run("quit Bob");
        host.run("restart");
        host.run("join Bob");
        // An empty inventory shows the saved entry was cleared after the first payment.
        if (!TableBlockTest.inv(host, "Bob").equals("[]"))
            throw new AssertionError("A refund must be paid only once: " + TableBlockTest.inv(host, "Bob"));
        host.stop();
        System.out.println("REFUND LEDGER TEST PASSED: owed refunds survive restarts and are paid once on join.");
    }
}
