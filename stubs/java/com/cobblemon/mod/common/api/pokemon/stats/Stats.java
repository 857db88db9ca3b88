// Stand-in for Cobblemon's Stats: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.pokemon.stats;

import net.minecraft.class_2960;

public enum Stats implements Stat {
    /**
     * Unlike Cobblemon's Stats, this stub has no accuracy or evasion.
     */
    HP, ATTACK, DEFENCE, SPECIAL_ATTACK, SPECIAL_DEFENCE, SPEED;

    private final class_2960 id = class_2960.method_60655("cobblemon", name().toLowerCase());

    @Override public class_2960 getIdentifier() { return id; }
}
