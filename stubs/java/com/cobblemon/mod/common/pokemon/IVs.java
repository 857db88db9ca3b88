// Stand-in for Cobblemon's IVs: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.pokemon;

public final class IVs extends PokemonStats {
    @Override public int getMaxStatValue() { return 31; }
}
