// Stand-in for Minecraft 1.21.1's Item (intermediary class_1792): only what CobblemonEditor calls; not the real game.
package net.minecraft;

public class class_1792 {
    /**
     * Properties are ignored here, unlike the game's Item.
     */
    public class_1792(class_1793 properties) {}

    /** getDefaultInstance */
    public class_1799 method_7854() { return new class_1799(this); }

    @Override public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }

    /** Item.Properties */
    public static class class_1793 {
        public class_1793() {}
    }
}
