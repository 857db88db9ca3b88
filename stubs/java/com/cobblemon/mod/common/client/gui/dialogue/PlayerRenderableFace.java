// Stand-in for Cobblemon's PlayerRenderableFace: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.client.gui.dialogue;

import java.util.UUID;
import net.minecraft.class_332;

/** A player's face; drawn as a plain box, whoever the player and whichever the side. */
public final class PlayerRenderableFace implements RenderableFace {
    public PlayerRenderableFace(UUID playerId, boolean isLeftSide) {}

    @Override public void render(class_332 g, float partialTicks) { g.method_25294(-12, 6, 12, 30, 0xFFE0AC69); }
}
