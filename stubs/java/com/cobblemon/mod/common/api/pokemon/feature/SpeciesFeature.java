// Stand-in for Cobblemon's SpeciesFeature: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.pokemon.feature;

public interface SpeciesFeature {
    String getName();
}
