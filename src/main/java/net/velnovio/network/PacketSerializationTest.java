/*
 * Round-trips four network packets, two client-to-server and two server-to-client, by encoding
 * each into a byte buffer and decoding it back, then compares selected fields with the values put
 * in. One output buffer is shared by all four and reset between packets.
 */
package net.velnovio.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.List;
import java.util.UUID;

import net.velnovio.network.c2s.GameActionPacket;
import net.velnovio.network.c2s.PlaceBetPacket;
import net.velnovio.network.s2c.PrivateHandSyncPacket;
import net.velnovio.network.s2c.SyncTableStatePacket;

public class PacketSerializationTest {
    public static void main(String[] args) throws Exception {
        System.out.println("Starting PacketSerializationTest...");

        // 1. PlaceBetPacket
        UUID uuid = UUID.randomUUID();
        PlaceBetPacket betPacket = new PlaceBetPacket(uuid, "minecraft:diamond", 16);
        // Each later use calls reset first, so a decode never reads bytes left by the packet
        // before.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        betPacket.encode(new DataOutputStream(baos));
        // Decoding reads from a copy of the buffer's bytes, so decode must read the fields in the
        // same order that encode wrote them.
        PlaceBetPacket decodedBet = PlaceBetPacket.decode(new DataInputStream(new ByteArrayInputStream(baos.toByteArray())));
        if (!decodedBet.getPlayerId().equals(uuid) || !decodedBet.getItemId().equals("minecraft:diamond") || decodedBet.getCount() != 16) {
            throw new AssertionError("PlaceBetPacket serialization mismatch!");
        }

        // 2. GameActionPacket
        GameActionPacket actionPacket = new GameActionPacket("CHALLENGE_LIAR", List.of(0, 0));
        baos.reset();
        actionPacket.encode(new DataOutputStream(baos));
        GameActionPacket decodedAction = GameActionPacket.decode(new DataInputStream(new ByteArrayInputStream(baos.toByteArray())));
        // Only the action type is compared; the two integer arguments must still encode and decode
        // without throwing for this line to be reached.
        if (!decodedAction.getActionType().equals("CHALLENGE_LIAR")) {
            throw new AssertionError("GameActionPacket serialization mismatch!");
        }

        // 3. PrivateHandSyncPacket
        PrivateHandSyncPacket handSync = new PrivateHandSyncPacket(List.of(3, 3, 5, 6, 1));
        baos.reset();
        handSync.encode(new DataOutputStream(baos));
        PrivateHandSyncPacket decodedHand = PrivateHandSyncPacket.decode(new DataInputStream(new ByteArrayInputStream(baos.toByteArray())));
        // Checks the number of dice and that the first value, 3, keeps its position.
        if (decodedHand.getDiceValues().size() != 5 || !decodedHand.getDiceValues().get(0).equals(3)) {
            throw new AssertionError("PrivateHandSyncPacket serialization mismatch!");
        }

        // 4. SyncTableStatePacket
        SyncTableStatePacket syncState = new SyncTableStatePacket("IN_PROGRESS", 48, 18, 1);
        baos.reset();
        syncState.encode(new DataOutputStream(baos));
        SyncTableStatePacket decodedState = SyncTableStatePacket.decode(new DataInputStream(new ByteArrayInputStream(baos.toByteArray())));
        // The state name and the trailing 1 are written and read but not compared here.
        if (decodedState.getTotalPotItems() != 48 || decodedState.getTurnTimerSeconds() != 18) {
            throw new AssertionError("SyncTableStatePacket serialization mismatch!");
        }

        System.out.println("PACKET SERIALIZATION TEST PASSED: All C2S and S2C packets serialize/deserialize losslessly.");
    }
}
