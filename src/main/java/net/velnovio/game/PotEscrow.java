/*
 * Tracks the items staked into a table's pot in two maps kept in step: each player's deposits and
 * the per-item totals across all players. Deposits add to both, and refundPlayer takes one
 * player's share out of both. claimRefund and claimPayout each set a one-shot claimed flag, after
 * which deposits and further claims throw until reset clears it. All methods are synchronized on
 * the instance. writeTo stores the flag and the per-player deposits, and readFrom rebuilds the
 * totals by replaying those deposits.
 */
package net.velnovio.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Item escrow pool for Gaming Table. Tracks per-player item deposits.
 * Game-agnostic — tracks stacks by item id / count only.
 */
public class PotEscrow {
    private final Map<UUID, Map<String, Integer>> playerDeposits = new HashMap<>();
    private final Map<String, Integer> totalPool = new HashMap<>();
    private boolean claimed = false;

    public synchronized void deposit(UUID player, String itemId, int count) {
        if (claimed)
            throw new IllegalStateException("Cannot deposit into already claimed escrow pool.");
        // A null player or item, a blank item id, or a count of zero or less is silently dropped,
        // so neither map changes.
        if (player == null || itemId == null || itemId.isBlank() || count <= 0)
            return;
        Map<String, Integer> playerItems = playerDeposits.computeIfAbsent(player, k -> new HashMap<>());
        // Adding in long stops an int wraparound, so a stack only clamps: 2147483600 plus 100
        // gives 2147483700, which is stored as 2147483647.
        long newPlayerCount = (long)playerItems.getOrDefault(itemId, 0) + count;
        playerItems.put(itemId, (int) Math.min(newPlayerCount, Integer.MAX_VALUE));
        long newTotal = (long)totalPool.getOrDefault(itemId, 0) + count;
        totalPool.put(itemId, (int) Math.min(newTotal, Integer.MAX_VALUE));
    }

    public synchronized int getTotalItemCount() {
        return totalPool.values().stream().mapToInt(Integer::intValue).sum();
    }

    public synchronized Map<String, Integer> getTotalPool() {
        return Collections.unmodifiableMap(new HashMap<>(totalPool));
    }

    public synchronized Map<UUID, Map<String, Integer>> computeRefund() {
        return Collections.unmodifiableMap(new HashMap<>(playerDeposits));
    }

    /**
     * Returns every player's deposits for a tie or cancel, and blocks any later payout.
     */
    public synchronized Map<UUID, Map<String, Integer>> claimRefund() {
        if (claimed)
            throw new IllegalStateException("Escrow pool already claimed.");
        claimed = true;
        return Collections.unmodifiableMap(new HashMap<>(playerDeposits));
    }

    /**
     * The winner receives the whole pool, which is the per-item totals rather than any single
     * player's deposits.
     */
    public synchronized Map<String, Integer> claimPayout(UUID winner) {
        if (claimed)
            throw new IllegalStateException("Escrow pool already claimed.");
        if (winner == null)
            throw new IllegalArgumentException("Winner UUID cannot be null for claimPayout. Use claimRefund for ties.");
        claimed = true;
        return Collections.unmodifiableMap(new HashMap<>(totalPool));
    }

    public synchronized boolean isClaimed() {
        return claimed;
    }

    public synchronized void reset() {
        playerDeposits.clear();
        totalPool.clear();
        claimed = false;
    }

    /**
     * Withdraws and returns all item deposits for a specific player (e.g., on disconnect).
     */
    public synchronized Map<String, Integer> refundPlayer(UUID player) {
        Map<String, Integer> refund = playerDeposits.remove(player);
        if (refund == null) return Map.of();
        
        // Subtract from total pool
        for (Map.Entry<String, Integer> e : refund.entrySet()) {
            // With a total of 10 and a refund of 4, 6 stays. With a total of 4 and a refund of 4,
            // the key is removed, so no zero entries remain.
            int left = totalPool.getOrDefault(e.getKey(), 0) - e.getValue();
            if (left > 0) totalPool.put(e.getKey(), left);
            else totalPool.remove(e.getKey());
        }
        
        return Collections.unmodifiableMap(refund);
    }

    public synchronized void writeTo(DataOutput out) throws IOException {
        // The field order here must match readFrom exactly.
        out.writeBoolean(claimed);
        out.writeInt(playerDeposits.size());
        for (Map.Entry<UUID, Map<String, Integer>> p : playerDeposits.entrySet()) {
            out.writeLong(p.getKey().getMostSignificantBits());
            out.writeLong(p.getKey().getLeastSignificantBits());
            out.writeInt(p.getValue().size());
            for (Map.Entry<String, Integer> item : p.getValue().entrySet()) {
                out.writeUTF(item.getKey());
                out.writeInt(item.getValue());
            }
        }
    }

    public synchronized void readFrom(DataInput in) throws IOException {
        // Clearing first also unsets claimed, so the replayed deposits below do not throw. The
        // saved flag is restored afterwards.
        reset();
        boolean wasClaimed = in.readBoolean();
        int players = in.readInt();
        for (int i = 0; i < players; i++) {
            UUID player = new UUID(in.readLong(), in.readLong());
            int items = in.readInt();
            for (int j = 0; j < items; j++) {
                deposit(player, in.readUTF(), in.readInt());
            }
        }
        this.claimed = wasClaimed;
    }
}
