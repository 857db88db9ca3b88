// Stand-in for Cobblemon's ItemDropEntry: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.drop;

import net.minecraft.class_2960;

public final class ItemDropEntry implements DropEntry {
    private final class_2960 item;

    public ItemDropEntry(class_2960 item) { this.item = item; }

    public class_2960 getItem() { return item; }
}
