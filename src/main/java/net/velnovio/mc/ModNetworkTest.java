/*
 * Drives a simulated server to check that ready actions reach the sender's table and that the
 * per-second tick deals only once every seated player is ready. Alice and Bob each stake 2
 * emeralds. Carol readies without a seat, and only Alice's ready reaches the table before the
 * first tick. After Bob readies, 20 ticks must move the session to IN_PROGRESS. A truncated buffer
 * must make decode return null rather than an action.
 */
package net.velnovio.mc;

import io.netty.buffer.Unpooled;

import net.velnovio.example.ExampleHost;
import net.velnovio.game.GameSession;
import net.velnovio.network.c2s.GameActionPacket;
import net.minecraft.class_2540;

/** Ready-up and deal: the action packet reaches the sender's table, and the 1 Hz tick deals. */
public class ModNetworkTest {
    public static void main(String[] args) throws Exception {
        System.out.println("Starting ModNetworkTest...");
        ExampleHost host = TableBlockTest.host("join Alice", "join Bob", "join Carol", "place Alice 0 64 0",
            "hold Alice emerald 2", "hold Bob emerald 2", "use Alice 0 64 0", "use Bob 0 64 0", "use Alice 0 64 0",
            "use Bob 0 64 0", "act Carol ready", "act Alice ready", "tick 20");
        GameSession session = TableBlockTest.table(host, 0).getSession();
        // Bob has not readied, so the table must still be betting with Alice's seat ready.
        if (session.getState() != GameSession.State.BETTING || !session.getSeats().get(0).isReady())
            throw new AssertionError("The table deals only once every seated player is ready");
        host.run("act Bob ready");
        // 20 ticks is one second at the server's 20 ticks per second.
        host.run("tick 20");
        if (session.getState() != GameSession.State.IN_PROGRESS)
            throw new AssertionError("Ready players with equal stakes must be dealt in within a second");
        if (ModNetwork.decode(new class_2540(Unpooled.wrappedBuffer(new byte[] {0, 5, 'b'})), GameActionPacket::decode) != null)
            throw new AssertionError("A truncated packet must decode to null");
        host.stop();
        System.out.println("NETWORK TEST PASSED: actions reach the sender's table and a bad packet is dropped.");
    }
}
