/*
 * Presses keys as Alice, the client's player, in two games. In dice, arrows set a pending bid that
 * G sends; in poker, UP sets a raise that J sends.
 */
package net.velnovio.mc.client;

import net.velnovio.example.ExampleHost;
import net.velnovio.game.TableController;
import net.velnovio.mc.TableBlockTest;

/** The key bindings: arrows set the pending bid or raise, G and J send it. */
public class VelnoVioClientTest {
    public static void main(String[] args) throws Exception {
        System.out.println("Starting VelnoVioClientTest...");
        // Alice's G comes before the game starts, while only Bob readies by command. The bid
        // checked below needs the round to have begun.
        ExampleHost host = TableBlockTest.host("join Alice", "join Bob", "place Bob 0 64 0", "hold Alice emerald 2",
            "hold Bob emerald 2", "use Alice 0 64 0", "use Bob 0 64 0", "use Alice 0 64 0", "use Bob 0 64 0",
            "key G", "act Bob ready", "tick 20", "key UP", "key UP", "key RIGHT", "key LEFT", "key LEFT", "key G");
        TableController dice = TableBlockTest.table(host, 0).getController();
        // The null check comes first, so a missing bid fails the assertion rather than throwing.
        // From a pending 1 × 1, UP UP gives quantity 3. The face goes RIGHT to 2, LEFT to 1, then
        // LEFT wraps to 6.
        if (dice.getCurrentBid() == null || dice.getCurrentBid().getQuantity() != 3 || dice.getCurrentBid().getFaceValue() != 6)
            throw new AssertionError("UP UP RIGHT LEFT LEFT then G must bid 3 x 6 (faces wrap)");
        host.stop();

        host = TableBlockTest.host("join Alice", "join Bob", "place Bob 0 64 0", "use Bob 0 64 0 sneak",
            "use Bob 0 64 0 sneak", "use Bob 0 64 0 sneak", "hold Alice iron_ingot 16", "hold Bob iron_ingot 16",
            "use Alice 0 64 0", "use Bob 0 64 0", "use Alice 0 64 0", "use Bob 0 64 0", "key G", "act Bob ready", "tick 20");
        TableController poker = TableBlockTest.table(host, 0).getController();
        // When Bob acts first, his call hands the turn to Alice so that her keys apply.
        if (!poker.getCurrentPlayer().equals(host.player("Alice").method_5667())) host.run("act Bob call");
        host.run("key UP");
        host.run("key J");
        if (poker.getPublicView().poker().currentBet() != 6)
            throw new AssertionError("UP then J must raise to the minimum raise plus one big blind (6)");
        host.stop();
        System.out.println("KEY BINDING TEST PASSED: pending bids and raises are set by the arrows and sent.");
    }
}
