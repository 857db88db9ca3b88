// Stand-in for Minecraft 1.21.1's Registries (intermediary class_7924): only the registry keys CobblemonEditor names; not the real game.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_1792>> field_41197 = new class_5321<>(class_2960.method_60656("item"));
    public static final class_5321<class_2378<class_1761>> field_44688 = new class_5321<>(class_2960.method_60656("creative_mode_tab"));

    private class_7924() {}
}
