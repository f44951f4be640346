package net.velnovio.registry;

import net.velnovio.block.GamingTableBlock;
import net.velnovio.game.GameType;

/**
 * Holds the VelnoVio gaming table block instances.
 * Each gaming table block is created with the game type it represents.
 */
public class ModBlocks {
    /**
     * A compile-time constant, so reading it does not initialize this class or build the table
     * blocks.
     */
    public static final String MOD_ID = "velnovio";

    // Gaming tables — one instance per game type
    public static final GamingTableBlock TAVERN_TABLE      = new GamingTableBlock(GameType.LIARS_DICE);
    /**
     * Each table is built once, when this class first initializes.
     */
    public static final GamingTableBlock BLACKJACK_TABLE   = new GamingTableBlock(GameType.BLACKJACK);
    public static final GamingTableBlock COIN_FLIP_TABLE   = new GamingTableBlock(GameType.COIN_FLIP);
}
