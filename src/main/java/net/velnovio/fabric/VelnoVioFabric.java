package net.velnovio.fabric;

import net.fabricmc.api.ModInitializer;
import net.velnovio.mc.VelnoVio;

/**
 * Fabric entrypoint. Only the wiring lives here; everything else is the shared
 * loader-agnostic core in {@link VelnoVio} (net.velnovio.mc).
 */
public class VelnoVioFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        VelnoVio.init();
    }
}
