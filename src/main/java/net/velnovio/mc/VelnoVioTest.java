/*
 * Writes a settings file with maxBet 3 and only POKER enabled. It then checks that a new table
 * plays poker and that a click with 10 diamonds stakes 3, leaving 7.
 */
package net.velnovio.mc;

import java.nio.file.Files;
import java.nio.file.Path;

import net.velnovio.example.ExampleHost;
import net.velnovio.game.GameType;

/** The table settings file is read as the server starts, and its values rule the tables. */
public class VelnoVioTest {
    public static void main(String[] args) throws Exception {
        System.out.println("Starting VelnoVioTest...");
        Path run = Files.createTempDirectory("velnovio");
        Files.createDirectories(run.resolve("config"));
        // The file is written before the host is built, since the settings are read as the server
        // starts. It goes under the run folder's config.
        Files.writeString(run.resolve("config/velnovio.properties"), "maxBet=3\nenabledGames=POKER\n");
        ExampleHost host = new ExampleHost("fabric", run);
        // There is no sneak-click here, so POKER must be the table's starting game.
        for (String line : new String[] {"join Alice", "place Alice 0 64 0", "use Alice 0 64 0", "hold Alice diamond 10",
                "use Alice 0 64 0"}) {
            host.run(line);
        }
        if (TableBlockTest.table(host, 0).getSession().getGameType() != GameType.POKER
                || !TableBlockTest.inv(host, "Alice").equals("[7 minecraft:diamond]"))
            throw new AssertionError("A new table plays the first enabled game and a click stakes at most maxBet");
        host.stop();
        new ExampleHost("fabric", Files.createTempDirectory("velnovio")).stop(); // later tests get the defaults
        System.out.println("SETTINGS TEST PASSED: the server's settings file rules its tables.");
    }
}
