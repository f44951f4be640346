/*
 * Sends one player's hand as a list of ints, written as an int count followed by each value, and
 * decoded in that same order into a new packet.
 */
package net.velnovio.network.s2c;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Server-to-Client: this player's private hand data.
 */
public class PrivateHandSyncPacket {
    /** Dice or card values of the hand. */
    private final List<Integer> diceOrCardValues;

    public PrivateHandSyncPacket(List<Integer> diceOrCardValues) {
        // The packet keeps its own copy, and the getter below wraps it in a read-only view.
        this.diceOrCardValues = new ArrayList<>(diceOrCardValues);
    }

    public List<Integer> getDiceValues() { return Collections.unmodifiableList(diceOrCardValues); }

    public void encode(DataOutputStream out) throws IOException {
        out.writeInt(diceOrCardValues.size());
        for (int val : diceOrCardValues) out.writeInt(val);
    }

    public static PrivateHandSyncPacket decode(DataInputStream in) throws IOException {
        int size = in.readInt();
        // A count below 0 or above 16 throws before any value is read, so a corrupt count such as
        // -1 fails at once.
        if (size < 0 || size > 16) throw new IOException("Invalid hand size: " + size);
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < size; i++) list.add(in.readInt());
        return new PrivateHandSyncPacket(list);
    }
}
