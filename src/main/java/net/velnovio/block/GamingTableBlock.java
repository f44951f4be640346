package net.velnovio.block;

import net.velnovio.game.GameType;

/**
 * Gaming table block hosting a single game type.
 */
public class GamingTableBlock {

    /** Block registry name. */
    public static final String BLOCK_ID = "gaming_table";

    /** Which game variant this block hosts. */
    private final GameType supportedGame;

    public GamingTableBlock(GameType supportedGame) {
        this.supportedGame = supportedGame;
    }

    public GameType getSupportedGame() {
        return supportedGame;
    }

    /**
     * Creates the block entity for this block.
     *
     * @return a new GamingTableBlockEntity configured for this table type
     */
    public GamingTableBlockEntity createBlockEntity() {
        return new GamingTableBlockEntity(supportedGame);
    }
}
