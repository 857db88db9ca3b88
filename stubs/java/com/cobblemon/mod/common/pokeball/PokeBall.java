// Stand-in for Cobblemon's PokeBall: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.pokeball;

import net.minecraft.class_2960;

public final class PokeBall {
    private final class_2960 name;

    public PokeBall(class_2960 name) { this.name = name; }

    public class_2960 getName() { return name; }
}
