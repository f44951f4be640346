/*
 * Holds a table snapshot of state name, pot item count, turn timer and current seat; encode writes
 * these to a data stream and decode reads them back into a new immutable instance.
 */
package net.velnovio.network.s2c;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SyncTableStatePacket {

    private final String stateName;
    private final int totalPotItems;
    private final int turnTimerSeconds;
    private final int currentTurnSeatIndex;

    public SyncTableStatePacket(String stateName, int totalPotItems, int turnTimerSeconds, int currentTurnSeatIndex) {
        this.stateName           = stateName;
        this.totalPotItems       = totalPotItems;
        this.turnTimerSeconds    = turnTimerSeconds;
        this.currentTurnSeatIndex = currentTurnSeatIndex;
    }

    public String getStateName()            { return stateName; }
    public int getTotalPotItems()           { return totalPotItems; }
    public int getTurnTimerSeconds()        { return turnTimerSeconds; }
    public int getCurrentTurnSeatIndex()    { return currentTurnSeatIndex; }

    /**
     * The order of writes is the wire format, and decode must read the same sequence or every
     * later field shifts.
     */
    public void encode(DataOutputStream stream) throws IOException {
        // writeUTF adds a two-byte length prefix, so a name over 65535 encoded bytes throws
        // UTFDataFormatException.
        stream.writeUTF(stateName);
        stream.writeInt(totalPotItems);
        stream.writeInt(turnTimerSeconds);
        stream.writeInt(currentTurnSeatIndex);
    }

    /**
     * Values are not range-checked, and a stream that ends early throws EOFException.
     */
    public static SyncTableStatePacket decode(DataInputStream stream) throws IOException {
        String stateName          = stream.readUTF();
        int totalPotItems         = stream.readInt();
        int turnTimerSeconds      = stream.readInt();
        int currentTurnSeatIndex  = stream.readInt();
        return new SyncTableStatePacket(stateName, totalPotItems, turnTimerSeconds, currentTurnSeatIndex);
    }
}
