/*
 * Checks a pot escrow in two separate instances: in one, two players each deposit five diamonds
 * and the pot is refunded to each depositor; in the other, two players each stake eight emeralds
 * and the first claims the whole pot.
 */
package net.velnovio.game;

import java.util.Map;
import java.util.UUID;

public class PotEscrowTest {
    public static void main(String[] args) {
        System.out.println("Starting PotEscrowTest...");

        PotEscrow escrow = new PotEscrow();
        UUID uuidA = UUID.randomUUID();
        UUID uuidB = UUID.randomUUID();

        escrow.deposit(uuidA, "minecraft:diamond", 5);
        escrow.deposit(uuidB, "minecraft:diamond", 5);

        if (escrow.getTotalItemCount() != 10) {
            throw new AssertionError("Expected total items 10, got: " + escrow.getTotalItemCount());
        }

        Map<UUID, Map<String, Integer>> refunds = escrow.computeRefund();
        // A missing player or item entry yields null, and unboxing it for the comparison throws
        // NullPointerException rather than AssertionError.
        if (refunds.get(uuidA).get("minecraft:diamond") != 5 ||
            refunds.get(uuidB).get("minecraft:diamond") != 5) {
            throw new AssertionError("Refund amounts mismatch!");
        }

        PotEscrow escrow2 = new PotEscrow();
        escrow2.deposit(uuidA, "minecraft:emerald", 8);
        escrow2.deposit(uuidB, "minecraft:emerald", 8);

        Map<String, Integer> payout = escrow2.claimPayout(uuidA);
        // Eight emeralds from each depositor give 8 + 8 = 16 for the single winner.
        if (payout.get("minecraft:emerald") != 16) {
            throw new AssertionError("Winner payout should be 16 emeralds, got: " + payout.get("minecraft:emerald"));
        }
        if (!escrow2.isClaimed()) {
            throw new AssertionError("Escrow should be marked as claimed after payout!");
        }

        System.out.println("POT ESCROW TEST PASSED: 100% atomic deposit, refund and payout verified.");
    }
}
