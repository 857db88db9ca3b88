// Stand-in for Cobblemon's Move: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.moves;

public final class Move {
    private final MoveTemplate template;

    public Move(MoveTemplate template) { this.template = template; }

    public String getName() { return template.getName(); }
}
