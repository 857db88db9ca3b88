/*
 * Fabric client entry point, run by the loader on the client side, which delegates all client
 * setup to CobblemoneditorClient.init().
 */
package syvinia.minecraft.plugin.cobblemoneditor.fabric.client;

import net.fabricmc.api.ClientModInitializer;

import syvinia.minecraft.plugin.cobblemoneditor.CobblemoneditorClient;

public final class CobblemoneditorFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        CobblemoneditorClient.init();
    }
}
