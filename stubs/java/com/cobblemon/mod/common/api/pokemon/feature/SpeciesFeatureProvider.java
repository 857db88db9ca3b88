// Stand-in for Cobblemon's SpeciesFeatureProvider: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.pokemon.feature;

import java.util.List;

public interface SpeciesFeatureProvider<T extends SpeciesFeature> {
    List<String> getKeys();
    /** the feature for a property value, null when the value is not allowed */
    T fromString(String value);
    /** the feature a newly initialized Pokémon gets */
    T createDefault();
    /** the aspect the feature gives, null for none */
    String aspectOf(SpeciesFeature feature);
}
