package net.fabricmc.api;

/** Stand-in for Fabric Loader's ModInitializer, the common entry point. Not the real interface. */
public interface ModInitializer {
    void onInitialize();
}
