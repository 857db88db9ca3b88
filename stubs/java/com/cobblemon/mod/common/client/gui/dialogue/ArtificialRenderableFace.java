// Stand-in for Cobblemon's ArtificialRenderableFace: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.client.gui.dialogue;

import java.util.Set;
import net.minecraft.class_2960;
import net.minecraft.class_332;

/** The face of an NPC or Pokémon model ("npc" / "pokemon"); drawn as a plain box, whatever the model, aspects and side. */
public final class ArtificialRenderableFace implements RenderableFace {
    private final String modelType;

    public ArtificialRenderableFace(String modelType, class_2960 identifier, Set<String> aspects, boolean isLeftSide) {
        this.modelType = modelType;
    }

    @Override public void render(class_332 g, float partialTicks) {
        g.method_25294(-12, 6, 12, 30, modelType.equals("pokemon") ? 0xFF6FA8DC : 0xFFB4A078);
    }
}
