// Stand-in for Cobblemon's ArtificialRenderableFace: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.client.gui.dialogue;

import java.util.Set;
import net.minecraft.class_2960;
import net.minecraft.class_332;

/** The face of an NPC or Pokémon model ("npc" / "pokemon"); drawn as a plain box. */
public final class ArtificialRenderableFace implements RenderableFace {
    private final String modelType;
    private final class_2960 identifier;
    private final Set<String> aspects;
    private final boolean isLeftSide;

    public ArtificialRenderableFace(String modelType, class_2960 identifier, Set<String> aspects, boolean isLeftSide) {
        this.modelType = modelType; this.identifier = identifier; this.aspects = aspects; this.isLeftSide = isLeftSide;
    }

    public String getModelType() { return modelType; }
    public class_2960 getIdentifier() { return identifier; }
    public Set<String> getAspects() { return aspects; }
    public boolean isLeftSide() { return isLeftSide; }

    @Override public void render(class_332 g, float partialTicks) {
        g.method_25294(-12, 6, 12, 30, modelType.equals("pokemon") ? 0xFF6FA8DC : 0xFFB4A078);
    }
}
