// Stand-in for Fabric Loader's ModInitializer: only what CobblemonEditor calls; not the real loader.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
