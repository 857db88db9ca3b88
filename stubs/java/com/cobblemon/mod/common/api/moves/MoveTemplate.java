// Stand-in for Cobblemon's MoveTemplate: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.moves;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public final class MoveTemplate {
    private final String name;

    public MoveTemplate(String name) { this.name = name; }

    public String getName() { return name; }
    public class_5250 getDisplayName() { return class_2561.method_43471("cobblemon.move." + name); }

    public Move create() { return new Move(this); }
}
