// Stand-in for Cobblemon's FlagSpeciesFeature: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.pokemon.feature;

import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.pokemon.Pokemon;

public final class FlagSpeciesFeature implements SpeciesFeature, CustomPokemonProperty {
    private final String name;
    private final boolean enabled;

    public FlagSpeciesFeature(String name, boolean enabled) { this.name = name; this.enabled = enabled; }

    @Override public String getName() { return name; }
    @Override public String asString() { return name + "=" + enabled; }

    @Override public void apply(Pokemon pokemon) {
        pokemon.getFeatures().removeIf(f -> f.getName().equals(name));
        pokemon.getFeatures().add(this);
        pokemon.updateAspects();
    }
}
