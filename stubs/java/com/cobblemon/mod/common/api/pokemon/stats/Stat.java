// Stand-in for Cobblemon's Stat: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.pokemon.stats;

import net.minecraft.class_2960;

public interface Stat {
    class_2960 getIdentifier();
}
