// Stand-in for Cobblemon's StringSpeciesFeature: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.pokemon.feature;

import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.pokemon.Pokemon;

public final class StringSpeciesFeature implements SpeciesFeature, CustomPokemonProperty {
    private final String name;
    private final String value;

    public StringSpeciesFeature(String name, String value) { this.name = name; this.value = value; }

    @Override public String getName() { return name; }
    public String getValue() { return value; }
    @Override public String asString() { return name + "=" + value; }

    /** replaces the Pokémon's feature of this name and refreshes its aspects */
    @Override public void apply(Pokemon pokemon) {
        pokemon.getFeatures().removeIf(f -> f.getName().equals(name));
        pokemon.getFeatures().add(this);
        pokemon.updateAspects();
    }
}
