/*
 * Checks TableConfig.load against a file in a temporary directory. On first run the defaults file
 * is written, and file values are then read case-insensitively. Out-of-range numbers are clamped,
 * and unparsable or unknown values fall back. The load helper writes given text, loads it and
 * asserts that load left an existing file untouched. Loading a directory instead of a file must
 * also give DEFAULTS.
 */
package net.velnovio.game;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

/** The settings file is written with defaults on first run, read, and bad values fall back. */
public class TableConfigTest {
    public static void main(String[] args) throws Exception {
        System.out.println("Starting TableConfigTest...");
        Path dir = Files.createTempDirectory("velnovio-config-test");
        Path file = dir.resolve("config/velnovio.properties");
        for (Path made : List.of(dir, file.getParent(), file)) made.toFile().deleteOnExit();    // removed last first

        // The file does not exist yet, so load must create it and return DEFAULTS.
        check(TableConfig.load(file).equals(TableConfig.DEFAULTS), "first run must yield the defaults");
        check(Files.readString(file).contains("maxBet=16"), "first run must write the defaults file");

        // Game names are matched case-insensitively with spaces trimmed, and FALSE turns the
        // croupier off.
        check(load(file, "turnSeconds=40\ncurrency=minecraft:diamond\nmaxBet=8\nenabledGames=poker, Coin_Flip\ncroupier=FALSE\n")
                .equals(new TableConfig(40, "minecraft:diamond", 8, Set.of(GameType.COIN_FLIP, GameType.POKER), false)),
                "values in the file must be used");
        // 500 seconds clamps to 120 and maxBet 0 to 1. CHESS is dropped while blackjack is kept,
        // and croupier=maybe leaves the croupier on.
        check(load(file, "turnSeconds=500\nmaxBet=0\ncurrency=Gold Ingot\nenabledGames=CHESS,blackjack\ncroupier=maybe\n")
                .equals(new TableConfig(120, "minecraft:gold_ingot", 1, Set.of(GameType.BLACKJACK), true)),
                "out-of-range numbers clamp, a bad currency and unknown games fall back, croupier stays on");
        TableConfig bad = load(file, "turnSeconds=soon\nenabledGames=CHESS\n");
        // 25 is the default turn length. When no listed game is known, Liar's Dice becomes the
        // only enabled game.
        check(bad.turnSeconds() == 25 && bad.enabledGames().equals(Set.of(GameType.LIARS_DICE)),
                "a non-number falls back to the default, no known game leaves Liar's Dice");
        check(TableConfig.load(dir).equals(TableConfig.DEFAULTS), "an unreadable file must yield the defaults");

        System.out.println("TABLE CONFIG TEST PASSED: defaults file, values and fallbacks verified.");
    }

    /**
     * Rewrites the file with the given text before each load, so every case starts from that exact
     * content.
     */
    private static TableConfig load(Path file, String text) throws Exception {
        Files.writeString(file, text);
        TableConfig config = TableConfig.load(file);
        check(Files.readString(file).equals(text), "an existing file must not be rewritten");
        return config;
    }

    private static void check(boolean ok, String what) {
        if (!ok) throw new AssertionError(what);
    }
}
