package net.fabricmc.api;

/** Stand-in for Fabric Loader's ClientModInitializer, the client entry point. Not the real interface. */
public interface ClientModInitializer {
    void onInitializeClient();
}
