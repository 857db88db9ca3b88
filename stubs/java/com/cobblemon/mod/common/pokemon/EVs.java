// Stand-in for Cobblemon's EVs: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.pokemon;

public final class EVs extends PokemonStats {
    @Override public int getMaxStatValue() { return 252; }
}
