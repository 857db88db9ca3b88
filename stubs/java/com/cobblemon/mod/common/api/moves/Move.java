// Stand-in for Cobblemon's Move: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.moves;

import net.minecraft.class_5250;

public final class Move {
    private final MoveTemplate template;
    private int currentPp;

    public Move(MoveTemplate template, int currentPp) { this.template = template; this.currentPp = currentPp; }

    public MoveTemplate getTemplate() { return template; }
    public String getName() { return template.getName(); }
    public class_5250 getDisplayName() { return template.getDisplayName(); }
    public int getCurrentPp() { return currentPp; }
}
