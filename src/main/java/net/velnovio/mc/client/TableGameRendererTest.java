/*
 * Starts a two-player dice round with 2 emeralds staked each and reads the text dump that
 * host.render() returns. It checks the cups and pot before a liar call, the dice after it, and
 * that nothing is drawn once Alice moves off.
 */
package net.velnovio.mc.client;

import net.velnovio.example.ExampleHost;
import net.velnovio.mc.TableBlockTest;

/** The table renderer: cups while dice are hidden, the dice once revealed, the pot's items, nothing from afar. */
public class TableGameRendererTest {
    public static void main(String[] args) throws Exception {
        System.out.println("Starting TableGameRendererTest...");
        ExampleHost host = TableBlockTest.host("join Alice", "join Bob", "place Bob 0 64 0", "hold Alice emerald 2",
            "hold Bob emerald 2", "use Alice 0 64 0", "use Bob 0 64 0", "use Alice 0 64 0", "use Bob 0 64 0",
            "act Alice ready", "act Bob ready", "tick 20");
        String hidden = host.render();
        // Twelve cup quads means two cups at six apiece. "5" appears twice, once for each player's
        // dice count, and emerald x4 is the 2 + 2 pot.
        if (!hidden.contains("quads velnovio:textures/entity/table/dice_cup.png x12") || hidden.contains("die.png")
                || !hidden.contains("text \"5\" x2") || !hidden.contains("item minecraft:emerald x4"))
            throw new AssertionError("Two closed cups showing 5 dice each, and the pot:\n" + hidden);
        // A bid of one 1 followed by Bob's liar call ends the round with the dice shown.
        host.run("act Alice bid 1 1");
        host.run("act Bob liar");
        if (!host.render().contains("quads velnovio:textures/entity/table/die.png x"))
            throw new AssertionError("A liar call reveals the dice");
        host.run("move Alice 30 64 0");
        // Any quads at all fails the check, cups and dice alike.
        if (host.render().contains("quads"))
            throw new AssertionError("Tables beyond 24 blocks are not drawn");
        host.stop();
        System.out.println("RENDERER TEST PASSED: cups, dice, pot and distance culling verified.");
    }
}
