/*
 * Checks the HUD lines that host.hud() returns for the seated client player in two games. The
 * first is a dice round, checked for its title, state, turn timer, players, pot, hand and key
 * hints. The second is a poker showdown, checked for its result line.
 */
package net.velnovio.mc.client;

import java.util.List;

import net.velnovio.example.ExampleHost;
import net.velnovio.mc.TableBlockTest;
import net.minecraft.class_310;

/** The HUD: shown only while seated at a table in range, in English, with the turn, hand, pot and keys. */
public class TableHudTest {
    public static void main(String[] args) throws Exception {
        System.out.println("Starting TableHudTest...");
        ExampleHost host = TableBlockTest.host("join Alice", "join Bob", "place Bob 0 64 0");
        // At this point Bob has only placed the table, and nobody sits at it.
        if (!host.hud().isEmpty()) throw new AssertionError("No HUD while not seated");
        for (String line : new String[] {"hold Alice emerald 3", "hold Bob emerald 3", "use Alice 0 64 0", "use Bob 0 64 0",
                "use Alice 0 64 0", "use Bob 0 64 0", "act Alice ready", "act Bob ready", "tick 20"}) {
            host.run(line);
        }
        // Only the first three lines are checked by position, and the rest may come in any order.
        // The pot is the 3 + 3 emeralds staked, and the hand pattern wants exactly five faces from
        // 1 to 6, single-spaced.
        List<String> hud = host.hud();
        if (!hud.get(0).equals("Liar's Dice") || !hud.get(1).equals("In play") || !hud.get(2).equals("Your turn  25s")
                || !hud.contains("Players: Alice, Bob") || !hud.contains("Pot: 6 Emerald")
                || !hud.stream().anyMatch(l -> l.matches("Your hand: [1-6]( [1-6]){4}"))
                || !hud.contains("[G] Bid  [H] Liar!  Arrows: quantity / face")) {
            throw new AssertionError("Unexpected HUD: " + hud);
        }
        // The option is set for one hud() read only and cleared before the move, so the range
        // check tests distance alone.
        class_310.method_1551().field_1690.field_1842 = true;
        boolean hidden = host.hud().isEmpty();
        class_310.method_1551().field_1690.field_1842 = false;
        host.run("move Alice 9 64 0");
        if (!hidden || !host.hud().isEmpty()) throw new AssertionError("The HUD hides with F1 and out of range");
        host.stop();

        // A showdown's result names the winning hand, itself a translated text.
        host = TableBlockTest.host("join Alice", "join Bob", "place Alice 0 64 0", "use Alice 0 64 0 sneak",
            "use Alice 0 64 0 sneak", "use Alice 0 64 0 sneak", "hold Alice iron_ingot 10", "hold Bob iron_ingot 10",
            "use Alice 0 64 0", "use Bob 0 64 0", "use Alice 0 64 0", "use Bob 0 64 0", "act Alice ready",
            "act Bob ready", "tick 20", "act Alice allin", "act Bob allin", "act Alice call");
        // Three owner sneak-clicks give poker. Both players go all in with 10 iron and Alice
        // calls, so the line must name a winner, a capitalised hand name and the 20 pot.
        if (!host.hud().stream().anyMatch(l -> l.matches("Result: (Alice|Bob) wins with [A-Z][a-z]+.* \\(20\\)")))
            throw new AssertionError("Unexpected showdown HUD: " + host.hud());
        host.stop();
        System.out.println("HUD TEST PASSED: the seated player's HUD reads in English and hides when it should.");
    }
}
