// Stand-in for Minecraft 1.21.1's ItemStack (intermediary class_1799): only what CobblemonEditor calls; not the real game.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0); // EMPTY

    private final class_1792 item;
    /**
     * The count is fixed here; the game's stack count can change.
     */
    private final int count;

    public class_1799(class_1792 item) { this(item, 1); }
    public class_1799(class_1792 item, int count) { this.item = item; this.count = count; }

    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }

    public boolean method_7960() { return item == null || item == class_1802.field_8162 || count <= 0; }

    @Override public String toString() { return count + " " + method_7909(); }
}
