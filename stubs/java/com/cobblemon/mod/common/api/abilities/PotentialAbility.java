// Stand-in for Cobblemon's PotentialAbility: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.abilities;

/** One ability a form may have; hidden ones are not picked on initialize. */
public final class PotentialAbility {
    private final AbilityTemplate template;
    private final boolean hidden;

    public PotentialAbility(AbilityTemplate template, boolean hidden) { this.template = template; this.hidden = hidden; }

    public AbilityTemplate getTemplate() { return template; }
    public boolean isHidden() { return hidden; }
}
