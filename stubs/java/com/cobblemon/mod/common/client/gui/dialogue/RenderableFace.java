// Stand-in for Cobblemon's RenderableFace: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.client.gui.dialogue;

import net.minecraft.class_332;

/** A dialogue speaker's face, drawn with the pose already moved to the portrait's top centre. */
public interface RenderableFace {
    void render(class_332 g, float partialTicks);
}
