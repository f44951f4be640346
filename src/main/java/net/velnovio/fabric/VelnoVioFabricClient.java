/*
 * On client start, calls VelnoVioClient.init and then registerRenderers, in that order.
 */
package net.velnovio.fabric;

import net.fabricmc.api.ClientModInitializer;
import net.velnovio.mc.client.VelnoVioClient;

/**
 * Fabric client entrypoint.
 */
public class VelnoVioFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        VelnoVioClient.init();
        VelnoVioClient.registerRenderers();
    }
}
