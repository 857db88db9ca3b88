// Stand-in for Cobblemon's PlayerRenderableFace: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.client.gui.dialogue;

import java.util.UUID;
import net.minecraft.class_332;

/** A player's face; drawn as a plain box. */
public final class PlayerRenderableFace implements RenderableFace {
    private final UUID playerId;
    private final boolean isLeftSide;

    public PlayerRenderableFace(UUID playerId, boolean isLeftSide) { this.playerId = playerId; this.isLeftSide = isLeftSide; }

    public UUID getPlayerId() { return playerId; }
    public boolean isLeftSide() { return isLeftSide; }

    @Override public void render(class_332 g, float partialTicks) { g.method_25294(-12, 6, 12, 30, 0xFFE0AC69); }
}
