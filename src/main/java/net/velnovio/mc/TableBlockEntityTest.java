/*
 * Exercises the table block entity through a simulated server in three runs, each on its own host
 * stopped at the end. The first checks that a seat is kept within range and freed with its stake
 * returned once the player walks farther off. The second checks that game type, owner, seats and
 * bank survive a restart, and that a Blackjack hand cut off by it is refunded. The third captures
 * console output during a won Coin Flip round and looks for its log line, ledger, sound and
 * particles.
 */
package net.velnovio.mc;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.velnovio.block.GamingTableBlockEntity;
import net.velnovio.example.ExampleHost;
import net.velnovio.game.GameSession;
import net.velnovio.game.GameType;

/** The table's server side: seats freed by walking away, tables kept across restarts, and the round's log and cues. */
public class TableBlockEntityTest {
    public static void main(String[] args) throws Exception {
        System.out.println("Starting TableBlockEntityTest...");
        walkingAwayFreesTheSeat();
        keptAcrossRestart();
        roundLogSoundsAndParticles();
        System.out.println("TABLE BLOCK ENTITY TEST PASSED: range checks, restarts and round cues verified.");
    }

    private static void walkingAwayFreesTheSeat() throws Exception {
        ExampleHost host = TableBlockTest.host("join Alice", "join Bob", "place Alice 0 64 0", "hold Bob emerald 3",
            "use Bob 0 64 0", "use Bob 0 64 0", "move Bob 5 64 0", "tick 20");
        // At 5 blocks from the table, after a second of ticks, Bob is still seated.
        if (!TableBlockTest.table(host, 0).getSession().getSeats().get(0).isOccupied())
            throw new AssertionError("A player within six blocks keeps the seat");
        host.run("move Bob 8 64 0");
        host.run("tick 20");
        // At 8 blocks the next second's check unseats Bob and returns his 3 emeralds.
        if (TableBlockTest.table(host, 0).getSession().getSeats().get(0).isOccupied()
                || !TableBlockTest.inv(host, "Bob").equals("[3 minecraft:emerald]"))
            throw new AssertionError("Walking out of range frees the seat and returns the stake");
        host.stop();
    }

    private static void keptAcrossRestart() throws Exception {
        ExampleHost host = TableBlockTest.host("join Alice", "join Bob", "place Alice 0 64 0", "use Alice 0 64 0 sneak",
            "hold Alice gold_ingot 40", "use Alice 0 64 0", "use Alice 0 64 0", "use Bob 0 64 0",
            "hold Alice gold_ingot 5", "hold Bob gold_ingot 5", "use Alice 0 64 0", "use Bob 0 64 0",
            "act Alice ready", "act Bob ready", "tick 20", "restart", "tick 20");
        GamingTableBlockEntity table = TableBlockTest.table(host, 0);
        // The bank must still hold the 40 gold Alice put in, and ownership must be matched by
        // Alice's UUID.
        if (table.getSession().getGameType() != GameType.BLACKJACK || table.getHouseBank().getBalance() != 40
                || !host.player("Alice").method_5667().equals(table.getOwner()) || !TableBlockTest.seated(host, 0, "Bob"))
            throw new AssertionError("Game, owner, seats and bank must survive a restart");
        // The interrupted hand is unwound, with the table waiting and Bob's 5 gold back in his
        // inventory.
        if (table.getSession().getState() != GameSession.State.WAITING_FOR_PLAYERS
                || !TableBlockTest.inv(host, "Bob").equals("[5 minecraft:gold_ingot]"))
            throw new AssertionError("A Blackjack hand cut off by the restart must be refunded: " + TableBlockTest.inv(host, "Bob"));
        host.stop();
    }

    private static void roundLogSoundsAndParticles() throws Exception {
        ExampleHost host = TableBlockTest.host("join Alice", "join Bob", "place Alice 0 64 0", "use Alice 0 64 0 sneak",
            "use Alice 0 64 0 sneak", "use Alice 0 64 0", "use Bob 0 64 0", "hold Alice diamond 2", "hold Bob diamond 2",
            "use Alice 0 64 0", "use Bob 0 64 0", "act Alice ready", "act Bob ready", "tick 20");
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // Both streams go to the same buffer, so the cues are found wherever the host prints them.
        System.setOut(new PrintStream(seen, true));
        System.setErr(new PrintStream(seen, true));
        try {
            host.run("act Alice call 0");
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        String printed = seen.toString();
        // net +2 is the winner's 4-diamond pot less their own 2.
        if (!printed.contains("Round at 0, 64, 0 (COIN_FLIP)") || !printed.contains("net +2")
                || !printed.contains("minecraft:entity.player.levelup") || !printed.contains("happy_villager"))
            throw new AssertionError("A won round must be logged with its ledger, cheered and sparkle:\n" + printed);
        host.stop();
    }
}
