// Stand-in for Cobblemon's AbilityTemplate: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.abilities;

import com.cobblemon.mod.common.api.Priority;

public final class AbilityTemplate {
    private final String name;

    public AbilityTemplate(String name) { this.name = name; }

    public String getName() { return name; }
    /** translation keys, as Cobblemon keeps them */
    public String getDisplayName() { return "cobblemon.ability." + name; }
    public String getDescription() { return "cobblemon.ability." + name + ".desc"; }

    public Ability create(boolean forced, Priority priority) { return new Ability(this, forced); }
}
