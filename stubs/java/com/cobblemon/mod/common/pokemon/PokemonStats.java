// Stand-in for Cobblemon's PokemonStats: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import java.util.HashMap;
import java.util.Map;

/** Per-stat values (IVs or EVs); a stat never set counts as 0. */
public abstract class PokemonStats {
    private final Map<Stat, Integer> values = new HashMap<>();

    public abstract int getMaxStatValue();

    public int getOrDefault(Stat stat) { return values.getOrDefault(stat, 0); }

    public void set(Stat stat, int value) { values.put(stat, Math.max(0, Math.min(getMaxStatValue(), value))); }
}
