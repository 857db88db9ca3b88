// Stand-in for Cobblemon's RenderablePokemon: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.pokemon;

import java.util.Set;
import net.minecraft.class_1799;

public final class RenderablePokemon {
    private final Set<String> aspects;

    /**
     * Only the aspects are kept; Cobblemon's RenderablePokemon also keeps the species.
     */
    public RenderablePokemon(Species species, Set<String> aspects, class_1799 heldItem) { this.aspects = aspects; }

    public Set<String> getAspects() { return aspects; }
}
