package net.velnovio.client.render;

/**
 * Computes visual item representation from escrow totals.
 * Stack count never exceeds escrow totals.
 */
public class TablePotRenderer {

    /**
     * Returns the number of visual item stacks to render based on escrow total.
     * Never exceeds the escrow count and is capped at 12.
     */
    public int computeVisualItemCount(int escrowItemCount) {
        if (escrowItemCount <= 0)
            return 0;
        // Cap the visual count
        if (escrowItemCount <= 4)
            return escrowItemCount;
        if (escrowItemCount <= 16)
            return 4 + (escrowItemCount / 4);
        if (escrowItemCount <= 64)
            return 8 + (escrowItemCount / 16);
        return 12;
    }
}
