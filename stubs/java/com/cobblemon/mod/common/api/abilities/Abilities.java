// Stand-in for Cobblemon's Abilities: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.abilities;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Abilities {
    public static final Abilities INSTANCE = new Abilities();
    private static final Map<String, AbilityTemplate> ALL = new LinkedHashMap<>();
    static {
        // This stub knows only these 14 abilities; Cobblemon itself registers many more.
        for (String n : ("overgrow chlorophyll blaze solarpower torrent raindish static lightningrod "
                + "magnetpull sturdy analytic stickyhold stormdrain sandforce").split(" "))
            ALL.put(n, new AbilityTemplate(n));
    }

    private Abilities() {}

    public static AbilityTemplate get(String name) { return name == null ? null : ALL.get(name.toLowerCase()); }
    public static Collection<AbilityTemplate> all() { return ALL.values(); }
}
