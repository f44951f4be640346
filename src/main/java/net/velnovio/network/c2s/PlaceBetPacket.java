/*
 * Carries a player UUID, an item id and a count from client to server as a fixed binary layout
 * that decode reads back in the same order encode writes it.
 */
package net.velnovio.network.c2s;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * C2S packet: Client places bet.
 */
public class PlaceBetPacket {
    
    private final UUID playerId;
    private final String itemId;
    private final int count;
    
    public PlaceBetPacket(UUID playerId, String itemId, int count) {
        this.playerId = playerId;
        this.itemId = itemId;
        this.count = count;
    }
    
    public UUID getPlayerId() {
        return playerId;
    }
    
    public String getItemId() {
        return itemId;
    }
    
    public int getCount() {
        return count;
    }
    
    public void encode(DataOutputStream out) throws IOException {
        // The UUID goes out as two raw longs, 16 bytes in all, most significant half first.
        out.writeLong(playerId.getMostSignificantBits());
        out.writeLong(playerId.getLeastSignificantBits());
        // writeUTF adds a two-byte length prefix and throws if the encoded string exceeds 65535
        // bytes.
        out.writeUTF(itemId);
        out.writeInt(count);
    }
    
    public static PlaceBetPacket decode(DataInputStream in) throws IOException {
        long msb = in.readLong();
        long lsb = in.readLong();
        UUID playerId = new UUID(msb, lsb);
        String itemId = in.readUTF();
        // No range check is applied, so zero or negative counts decode unchanged.
        int count = in.readInt();
        
        return new PlaceBetPacket(playerId, itemId, count);
    }
}
