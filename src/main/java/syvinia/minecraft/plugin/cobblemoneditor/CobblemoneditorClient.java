/*
 * Client-side startup, which only registers the editor's client networking handlers.
 */
package syvinia.minecraft.plugin.cobblemoneditor;

import syvinia.minecraft.plugin.cobblemoneditor.client.EditorClientNetworking;

public class CobblemoneditorClient {
    public static void init() {
        EditorClientNetworking.register();
    }
}
