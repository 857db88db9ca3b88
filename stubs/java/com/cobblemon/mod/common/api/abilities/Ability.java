// Stand-in for Cobblemon's Ability: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.abilities;

import com.cobblemon.mod.common.api.Priority;

public final class Ability {
    private final AbilityTemplate template;
    private final boolean forced;
    private final Priority priority;

    public Ability(AbilityTemplate template, boolean forced, Priority priority) {
        this.template = template; this.forced = forced; this.priority = priority;
    }

    public AbilityTemplate getTemplate() { return template; }
    public String getName() { return template.getName(); }
    public String getDisplayName() { return template.getDisplayName(); }
    /** forced: set outside the species' own abilities, so a species change keeps it */
    public boolean getForced() { return forced; }
    public Priority getPriority() { return priority; }
}
