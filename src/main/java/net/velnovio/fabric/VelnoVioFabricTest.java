/*
 * Starts the example host on Fabric and checks that the table's block, item and block entity type
 * are registered under velnovio:gaming_table as the very objects ModRegistry holds. It also checks
 * that the client side registered seven key mappings and a renderer for the table type. Any
 * mismatch ends the run with an AssertionError.
 */
package net.velnovio.fabric;

import dev.architectury.registry.client.keymappings.KeyMappingRegistry;
import dev.architectury.registry.client.rendering.BlockEntityRendererRegistry;

import net.velnovio.mc.ModRegistry;
import net.velnovio.mc.TableBlockTest;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** Fabric loads the mod through its two entry points: the table is registered, the client is wired. */
public class VelnoVioFabricTest {
    public static void main(String[] args) throws Exception {
        System.out.println("Starting VelnoVioFabricTest...");
        // Only what launching registered is checked, so the host is stopped at once.
        TableBlockTest.host().stop(); // the host calls VelnoVioFabric and VelnoVioFabricClient
        class_2960 id = new class_2960("velnovio", "gaming_table");
        // != compares references, so each registry must return the same object ModRegistry holds,
        // not merely an equal one.
        if (class_7923.field_41175.method_10223(id) != ModRegistry.TABLE.get()
                || class_7923.field_41178.method_10223(id) != ModRegistry.TABLE_ITEM.get()
                || class_7923.field_41181.method_10223(id) != ModRegistry.TABLE_BE.get()) {
            throw new AssertionError("The table block, item and block entity type must be registered as velnovio:gaming_table");
        }
        if (KeyMappingRegistry.mappings().size() != 7 || BlockEntityRendererRegistry.get(ModRegistry.TABLE_BE.get()) == null) {
            throw new AssertionError("The client entry point must register 7 key bindings and the table renderer");
        }
        System.out.println("FABRIC LOAD TEST PASSED: both entry points register the table and wire the client.");
    }
}
