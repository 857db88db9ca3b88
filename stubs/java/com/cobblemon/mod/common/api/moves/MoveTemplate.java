// Stand-in for Cobblemon's MoveTemplate: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.types.ElementalType;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

public final class MoveTemplate {
    private final String name;
    private final ElementalType elementalType;
    private final int pp;

    public MoveTemplate(String name, ElementalType elementalType, int pp) {
        this.name = name; this.elementalType = elementalType; this.pp = pp;
    }

    public String getName() { return name; }
    public ElementalType getElementalType() { return elementalType; }
    public int getPp() { return pp; }
    public class_5250 getDisplayName() { return class_2561.method_43471("cobblemon.move." + name); }

    public Move create() { return new Move(this, pp); }
}
