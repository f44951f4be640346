/*
 * Keeps a per-player tally of item ids and counts, and writes it to a binary stream and reads it
 * back. Every public instance method is synchronized on the object, so adds, takes and writes
 * don't interleave. readFrom rebuilds the tally through add, so loading applies the same null and
 * count checks and the same clamping.
 */
package net.velnovio.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Items owed back to players, who weren't online to receive them.
 */
public class PendingRefunds {
    /**
     * The outer map is keyed by player, and each inner map goes from item id to a count that add
     * keeps above zero.
     */
    private final Map<UUID, Map<String, Integer>> owed = new HashMap<>();

    public synchronized void add(UUID player, String itemId, int count) {
        if (player == null || itemId == null || count <= 0) {
            return;
        }
        // long math so absurd counts can't overflow int: clamp, don't wrap
        owed.computeIfAbsent(player, k -> new HashMap<>())
                .merge(itemId, count,
                        (a, b) -> (int) Math.min((long) a + b, Integer.MAX_VALUE));
    }

    /** Removes and returns everything owed to the player. */
    public synchronized Map<String, Integer> take(UUID player) {
        Map<String, Integer> items = owed.remove(player);
        // Returns the removed map itself, not a copy; if nothing is owed, it returns an immutable
        // empty map.
        return items == null ? Map.of() : items;
    }

    public synchronized boolean isEmpty() {
        return owed.isEmpty();
    }

    public synchronized void writeTo(DataOutput out) throws IOException {
        // The layout is the player count, then for each player two longs for the UUID, an item
        // count, and each item as a UTF string plus an int; readFrom reads the fields back in the
        // same order.
        out.writeInt(owed.size());
        for (Map.Entry<UUID, Map<String, Integer>> p : owed.entrySet()) {
            out.writeLong(p.getKey().getMostSignificantBits());
            out.writeLong(p.getKey().getLeastSignificantBits());
            out.writeInt(p.getValue().size());
            for (Map.Entry<String, Integer> i : p.getValue().entrySet()) {
                out.writeUTF(i.getKey());
                out.writeInt(i.getValue());
            }
        }
    }

    public static PendingRefunds readFrom(DataInput in) throws IOException {
        PendingRefunds refunds = new PendingRefunds();
        int players = in.readInt();
        for (int p = 0; p < players; p++) {
            UUID player = new UUID(in.readLong(), in.readLong());
            int items = in.readInt();
            for (int i = 0; i < items; i++) {
                refunds.add(player, in.readUTF(), in.readInt());
            }
        }
        return refunds;
    }
}
