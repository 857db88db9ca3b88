// Stand-in for Cobblemon's PokeBalls: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.pokeball;

import com.cobblemon.mod.common.pokeball.PokeBall;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2960;

public final class PokeBalls {
    /**
     * Only five balls exist here, unlike Cobblemon, which registers many more kinds.
     */
    private static final List<PokeBall> ALL = new ArrayList<>();
    public static final PokeBall POKE_BALL = add("poke_ball");
    static { for (String n : "great_ball ultra_ball premier_ball master_ball".split(" ")) add(n); }

    private PokeBalls() {}

    private static PokeBall add(String path) {
        PokeBall b = new PokeBall(class_2960.method_60655("cobblemon", path));
        ALL.add(b);
        return b;
    }

    public static List<PokeBall> all() { return ALL; }

    public static PokeBall getPokeBall(class_2960 name) {
        for (PokeBall b : ALL) if (b.getName().equals(name)) return b;
        return null;
    }
}
