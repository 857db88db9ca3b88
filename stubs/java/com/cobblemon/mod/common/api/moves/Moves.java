// Stand-in for Cobblemon's Moves: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.types.ElementalTypes;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Moves {
    public static final Moves INSTANCE = new Moves();
    private static final Map<String, MoveTemplate> ALL = new LinkedHashMap<>();
    static {
        // name:type:pp
        for (String s : ("tackle:normal:35 growl:normal:40 tailwhip:normal:30 scratch:normal:35 quickattack:normal:30 "
                + "supersonic:normal:20 vinewhip:grass:25 razorleaf:grass:25 sleeppowder:grass:15 ember:fire:25 "
                + "flamethrower:fire:15 watergun:water:25 bubble:water:30 thundershock:electric:30 "
                + "thunderbolt:electric:15 mudslap:ground:10").split(" ")) {
            String[] p = s.split(":");
            ALL.put(p[0], new MoveTemplate(p[0], ElementalTypes.get(p[1]), Integer.parseInt(p[2])));
        }
    }

    private Moves() {}

    public static MoveTemplate getByName(String name) { return name == null ? null : ALL.get(name.toLowerCase()); }
    public static Collection<MoveTemplate> all() { return ALL.values(); }
}
