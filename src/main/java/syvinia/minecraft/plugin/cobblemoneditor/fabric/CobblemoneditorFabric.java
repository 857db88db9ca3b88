/*
 * Fabric common entry point: when the loader initializes the mod, it hands all setup to
 * Cobblemoneditor.init().
 */
package syvinia.minecraft.plugin.cobblemoneditor.fabric;

import net.fabricmc.api.ModInitializer;

import syvinia.minecraft.plugin.cobblemoneditor.Cobblemoneditor;

public final class CobblemoneditorFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        Cobblemoneditor.init();
    }
}
