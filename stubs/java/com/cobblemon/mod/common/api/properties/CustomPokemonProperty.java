// Stand-in for Cobblemon's CustomPokemonProperty: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.properties;

import com.cobblemon.mod.common.pokemon.Pokemon;

/** A property beyond the built-in keys; asString writes "key=value" that PokemonProperties.parse reads back. */
public interface CustomPokemonProperty {
    String asString();
    void apply(Pokemon pokemon);
}
