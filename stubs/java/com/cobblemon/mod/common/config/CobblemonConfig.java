// Stand-in for Cobblemon's CobblemonConfig: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.config;

public final class CobblemonConfig {
    private int maxPokemonFriendship = 255;

    public int getMaxPokemonFriendship() { return maxPokemonFriendship; }
}
