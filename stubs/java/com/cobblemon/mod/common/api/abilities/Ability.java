// Stand-in for Cobblemon's Ability: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.abilities;

public final class Ability {
    private final AbilityTemplate template;
    private final boolean forced;

    public Ability(AbilityTemplate template, boolean forced) { this.template = template; this.forced = forced; }

    public AbilityTemplate getTemplate() { return template; }
    public String getName() { return template.getName(); }
    public String getDisplayName() { return template.getDisplayName(); }
    /** forced: set outside the species' own abilities, so a species change keeps it */
    public boolean getForced() { return forced; }
}
