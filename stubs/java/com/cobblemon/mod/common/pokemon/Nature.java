// Stand-in for Cobblemon's Nature: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import net.minecraft.class_2960;

public final class Nature {
    private final class_2960 name;
    private final Stat increasedStat, decreasedStat;

    public Nature(class_2960 name, Stat increasedStat, Stat decreasedStat) {
        this.name = name; this.increasedStat = increasedStat; this.decreasedStat = decreasedStat;
    }

    public class_2960 getName() { return name; }
    /** translation key, as Cobblemon keeps it */
    public String getDisplayName() { return "cobblemon.nature." + name.method_12832(); }
    public Stat getIncreasedStat() { return increasedStat; }
    public Stat getDecreasedStat() { return decreasedStat; }
}
