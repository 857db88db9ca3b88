// Stand-in for Cobblemon's Moves: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.moves;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Moves {
    public static final Moves INSTANCE = new Moves();
    /**
     * Only seventeen moves exist here; Cobblemon loads every move from its data.
     */
    private static final Map<String, MoveTemplate> ALL = new LinkedHashMap<>();
    static {
        for (String name : ("tackle growl tailwhip scratch quickattack supersonic vinewhip razorleaf sleeppowder ember "
                + "flamethrower watergun bubble thundershock thunderbolt thunder mudslap").split(" ")) {
            ALL.put(name, new MoveTemplate(name));
        }
    }

    private Moves() {}

    public static MoveTemplate getByName(String name) { return name == null ? null : ALL.get(name.toLowerCase()); }
    public static Collection<MoveTemplate> all() { return ALL.values(); }
}
