// Stand-in for Cobblemon's ItemDropEntry: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.drop;

import net.minecraft.class_2960;

public final class ItemDropEntry implements DropEntry {
    private final class_2960 item;
    private final float percentage;

    public ItemDropEntry(class_2960 item, float percentage) { this.item = item; this.percentage = percentage; }

    public class_2960 getItem() { return item; }
    @Override public float getPercentage() { return percentage; }
}
