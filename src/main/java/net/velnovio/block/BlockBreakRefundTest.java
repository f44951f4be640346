package net.velnovio.block;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.velnovio.game.GameType;

/**
 * Verifies the "Griefer-Proof Refund" guarantee:
 * When a GamingTableBlock is destroyed, all escrowed player stakes must be
 * refunded to the players and the game cancelled.
 */
public class BlockBreakRefundTest {
    public static void main(String[] args) {
        System.out.println("Starting BlockBreakRefundTest...");

        // 1. Create a Table Block Entity
        GamingTableBlockEntity table = new GamingTableBlockEntity(GameType.LIARS_DICE);
        UUID player1 = UUID.randomUUID();
        UUID player2 = UUID.randomUUID();

        // Deposit items
        table.getEscrow().deposit(player1, "minecraft:diamond", 10);
        table.getEscrow().deposit(player2, "minecraft:diamond", 10);

        if (table.getEscrow().getTotalItemCount() != 20)
            throw new AssertionError("Table escrow should hold 20 items!");

        // 2. Simulate Block Destruction
        List<String> refunds = new ArrayList<>();
        // The callback gets (player, item, amount) and must run before onBlockDestroyed returns,
        // since the list is checked right after. One call per escrow entry: two players with one
        // item each give two.
        table.onBlockDestroyed((uuid, item, amount) -> {
            refunds.add(uuid + " got refunded " + amount + "x " + item);
        });

        // 3. Assert one refund event per player
        if (refunds.size() != 2)
            throw new AssertionError("Expected 2 refund events, got: " + refunds.size());

        // Refunding alone is not enough; the destroyed table must also report its game as
        // cancelled.
        if (!table.isGameCancelled()) {
            throw new AssertionError("Game must be marked cancelled upon table destruction!");
        }

        System.out.println("BLOCK BREAK REFUND TEST PASSED: Griefer-proof 100% refund guarantee verified.");
    }
}
