package net.velnovio.game;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

/**
 * Server-side table settings, loaded from a properties file. Missing or bad
 * values fall back to the defaults, so a missing or half-written file never
 * breaks a table.
 */
public record TableConfig(
        int turnSeconds,
        String currency,
        int maxBet,
        Set<GameType> enabledGames,
        boolean croupier) {

    /**
     * These values must stay inside the ranges parse clamps to.
     */
    public static final TableConfig DEFAULTS = new TableConfig(
            25, "minecraft:gold_ingot", 16, EnumSet.allOf(GameType.class), true);

    /**
     * Written verbatim on first run. Keys must match the names parse reads.
     */
    private static final String DEFAULT_FILE = """
            # High Stakes - table settings (server side). Bad values fall back to the defaults.
            # Seconds per turn before the safe default move is played (10-120)
            turnSeconds=25
            # Item the house bank pays and takes in Blackjack, for newly placed tables
            currency=minecraft:gold_ingot
            # Max items a player can stake in one go (1-64)
            maxBet=16
            # Games the owner can cycle through: LIARS_DICE, BLACKJACK, COIN_FLIP, POKER
            enabledGames=LIARS_DICE,BLACKJACK,COIN_FLIP,POKER
            # A lone player can play against the croupier, paid by the table's house bank (true/false)
            croupier=true
            """;

    /**
     * Tables read this when they are created, for example to choose the house bank currency. set
     * does not touch existing banks.
     */
    private static TableConfig active = DEFAULTS;

    public static TableConfig get() {
        return active;
    }

    public static void set(TableConfig config) {
        // null restores DEFAULTS.
        active = config == null ? DEFAULTS : config;
    }

    public static TableConfig parse(Properties props) {
        // Out-of-range values are clamped: turnSeconds=5 becomes 10, and 500 becomes 120.
        // Non-numeric text uses the default.
        int turn = clampedInt(props.getProperty("turnSeconds"), DEFAULTS.turnSeconds, 10, 120);
        int bet = clampedInt(props.getProperty("maxBet"), DEFAULTS.maxBet, 1, 64);
        String currency = props.getProperty("currency", "").trim();
        // The value must be lowercase namespace:path. "Minecraft:Gold" falls back to the default.
        if (!currency.matches("[a-z0-9_.-]+:[a-z0-9_./-]+")) {
            currency = DEFAULTS.currency;
        }
        // Anything other than "false", in any case, enables the croupier. This includes a missing
        // key or a typo.
        boolean croupier = !"false".equalsIgnoreCase(props.getProperty("croupier", "").trim());

        String gameList = props.getProperty("enabledGames");
        if (gameList == null) {
            // No games line at all: default to everything, even if other keys were mangled.
            return new TableConfig(turn, currency, bet, EnumSet.copyOf(DEFAULTS.enabledGames), croupier);
        }
        Set<GameType> games = EnumSet.noneOf(GameType.class);
        // Unknown names are skipped one by one. "poker, dice" yields only POKER.
        for (String name : gameList.split(",")) {
            try {
                games.add(GameType.valueOf(name.trim().toUpperCase(Locale.ROOT)));
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (games.isEmpty()) {
            games.add(GameType.LIARS_DICE); // a table with nothing to play is worse than a typo
        }
        return new TableConfig(turn, currency, bet, games, croupier);
    }

    /**
     * Loads, creating the commented defaults file on first run. Any trouble yields
     * DEFAULTS: config must never take the server down.
     */
    public static TableConfig load(Path file) {
        Properties props = new Properties();
        try {
            if (!Files.exists(file)) {
                Files.createDirectories(file.getParent());
                try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                    w.write(DEFAULT_FILE);
                }
            }
            try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                props.load(r);
            }
        } catch (IOException e) {
            // Any I/O failure yields DEFAULTS as a whole, never a partly read file.
            return DEFAULTS;
        }
        return parse(props);
    }

    /** The game the owner cycle lands on next, skipping anything disabled. */
    public GameType nextGame(GameType current) {
        GameType[] all = GameType.values();
        // The current game is tried last, at i == length. So it is returned only when no other
        // game is enabled.
        for (int i = 1; i <= all.length; i++) {
            GameType candidate = all[(current.ordinal() + i) % all.length];
            if (enabledGames.contains(candidate)) {
                return candidate;
            }
        }
        // Reached only with an empty set. parse never produces one, but the record constructor
        // can.
        return GameType.LIARS_DICE; // fallback when no game is enabled
    }

    private static int clampedInt(String raw, int fallback, int min, int max) {
        if (raw == null) {
            return fallback;
        }
        try {
            return Math.max(min, Math.min(max, Integer.parseInt(raw.trim())));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
