/*
 * Creates one deferred register each for blocks, items and block entity types under the mod id,
 * and puts the table block, its block item and its block entity type in them under the same id.
 * The item and block entity suppliers read TABLE.get(), so both depend on the block entry. Nothing
 * is registered until register() runs.
 */
package net.velnovio.mc;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.velnovio.block.GamingTableBlock;
import net.velnovio.registry.ModBlocks;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2591;
import net.minecraft.class_4970;
import net.minecraft.class_7924;

/** The gaming table: its block, block item and block entity type. */
public final class ModRegistry {
    private static final DeferredRegister<class_2248> BLOCKS =
        DeferredRegister.create(ModBlocks.MOD_ID, class_7924.field_41254);
    private static final DeferredRegister<class_1792> ITEMS =
        DeferredRegister.create(ModBlocks.MOD_ID, class_7924.field_41197);
    private static final DeferredRegister<class_2591<?>> BLOCK_ENTITIES =
        DeferredRegister.create(ModBlocks.MOD_ID, class_7924.field_41255);

    /**
     * Each table block is a TableBlock built from these settings; GamingTableBlock.BLOCK_ID names
     * all three entries.
     */
    public static final RegistrySupplier<class_2248> TABLE = BLOCKS.register(GamingTableBlock.BLOCK_ID,
        () -> new TableBlock(class_4970.class_2251.method_9637().method_9632(2.5F).method_22488()));

    public static final RegistrySupplier<class_1792> TABLE_ITEM = ITEMS.register(GamingTableBlock.BLOCK_ID,
        () -> new class_1747(TABLE.get(), new class_1792.class_1793()));

    public static final RegistrySupplier<class_2591<TableBlockEntity>> TABLE_BE =
        BLOCK_ENTITIES.register(GamingTableBlock.BLOCK_ID,
            () -> class_2591.class_2592.method_20528(TableBlockEntity::new, TABLE.get()).method_11034(null));

    private ModRegistry() {}

    /**
     * Blocks go in before items and block entities, the order in which the suppliers depend on one
     * another.
     */
    public static void register() {
        BLOCKS.register();
        ITEMS.register();
        BLOCK_ENTITIES.register();
    }
}
