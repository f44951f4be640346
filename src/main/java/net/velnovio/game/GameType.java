package net.velnovio.game;

/**
 * The games a table can host, in the order the owner cycles through them.
 * The renderer lays out four seats, so no game seats more than four.
 */
public enum GameType {
    LIARS_DICE("Liar's Dice", 2, 4),
    BLACKJACK("Blackjack", 1, 4),
    COIN_FLIP("Coin Flip", 2, 2),
    POKER("Poker", 2, 4);

    private final String displayName;
    private final int minPlayers;
    private final int maxPlayers;

    GameType(String displayName, int minPlayers, int maxPlayers) {
        this.displayName = displayName;
        this.minPlayers = minPlayers;
        this.maxPlayers = maxPlayers;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getMinPlayers() {
        return minPlayers;
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }
}
