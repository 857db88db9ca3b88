// Stand-in for Cobblemon's Natures: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Nature;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import net.minecraft.class_2960;

public final class Natures {
    public static final Natures INSTANCE = new Natures();
    private static final List<Nature> ALL = new ArrayList<>();
    private static final Random RANDOM = new Random();

    static {
        // rows: raised stat ATTACK, DEFENCE, SPEED, SPECIAL_ATTACK, SPECIAL_DEFENCE; columns: lowered stat, same order
        String[] names = ("hardy lonely brave adamant naughty bold docile relaxed impish lax timid hasty serious jolly naive "
                + "modest mild quiet bashful rash calm gentle sassy careful quirky").split(" ");
        Stats[] order = {Stats.ATTACK, Stats.DEFENCE, Stats.SPEED, Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE};
        for (int i = 0; i < 25; i++) {
            Stats up = order[i / 5], down = order[i % 5];
            boolean neutral = up == down;
            ALL.add(new Nature(class_2960.method_60655("cobblemon", names[i]), neutral ? null : up, neutral ? null : down));
        }
    }

    private Natures() {}

    public static List<Nature> all() { return ALL; }

    public static Nature getNature(class_2960 name) {
        for (Nature n : ALL) if (n.getName().equals(name)) return n;
        return null;
    }

    /** "adamant" or "cobblemon:adamant" */
    public static Nature getNature(String name) {
        class_2960 id = class_2960.method_12829(name.contains(":") ? name.toLowerCase() : "cobblemon:" + name.toLowerCase());
        return id == null ? null : getNature(id);
    }

    public static Nature getRandomNature() { return ALL.get(RANDOM.nextInt(ALL.size())); }
}
