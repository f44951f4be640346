package net.velnovio.game.coinflip;

/** The two faces of the table's coin. */
public enum CoinSide {
    SUN,
    MOON;

    public CoinSide opposite() {
        return this == SUN ? MOON : SUN;
    }
}
