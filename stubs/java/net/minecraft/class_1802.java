// Stand-in for Minecraft 1.21.1's Items (intermediary class_1802): only what CobblemonEditor calls; not the real game.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = register("air"); // AIR

    static { // a few vanilla items, among them the Cobblemon stand-in's species drops, so they can be held
        // Only these few ids exist here; the game registers every vanilla item.
        for (String id : "apple stick wheat_seeds blaze_powder turtle_scute redstone iron_ingot slime_ball".split(" ")) register(id);
    }

    private class_1802() {}

    private static class_1792 register(String path) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(path), new class_1792(new class_1792.class_1793()));
    }
}
