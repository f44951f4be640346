/*
 * Forge entry point that connects the shared mod code to Forge's mod event bus, runs common setup,
 * and on the client also runs client setup and registers renderers once client setup fires.
 */
package net.velnovio.forge;

import dev.architectury.event.events.client.ClientLifecycleEvent;
import dev.architectury.platform.forge.EventBuses;
import dev.architectury.utils.Env;
import dev.architectury.utils.EnvExecutor;

import net.velnovio.mc.VelnoVio;
import net.velnovio.mc.client.VelnoVioClient;
import net.velnovio.registry.ModBlocks;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(ModBlocks.MOD_ID)
public class VelnoVioForge {

    public VelnoVioForge() {
        // Done before VelnoVio.init() so Architectury can find this mod's event bus for anything
        // init registers.
        EventBuses.registerModEventBus(ModBlocks.MOD_ID, FMLJavaModLoadingContext.get().getModEventBus());

        VelnoVio.init();

        // The nested lambda keeps client-only classes from loading unless running on the client;
        // renderers wait for CLIENT_SETUP.
        EnvExecutor.runInEnv(Env.CLIENT, () -> () -> {
            VelnoVioClient.init();
            ClientLifecycleEvent.CLIENT_SETUP.register(state -> VelnoVioClient.registerRenderers());
        });
    }
}
