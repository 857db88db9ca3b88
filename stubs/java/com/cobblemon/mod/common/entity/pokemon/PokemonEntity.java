// Stand-in for Cobblemon's PokemonEntity: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.class_1314;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2940;

public class PokemonEntity extends class_1314 {
    private static final class_2940<Float> SPAWN_DIRECTION = new class_2940<>(0f);
    private final Pokemon pokemon;

    public PokemonEntity(class_1937 level, Pokemon pokemon) {
        super(level);
        this.pokemon = pokemon;
    }

    public static class_2940<Float> getSPAWN_DIRECTION() { return SPAWN_DIRECTION; }

    public Pokemon getPokemon() { return pokemon; }

    @Override public class_2561 method_5477() { return pokemon.getDisplayName(false); }
}
