// Stand-in for Minecraft 1.21.1's InventoryScreen (intermediary class_490): only what CobblemonEditor calls; not the real game.
package net.minecraft;

public class class_490 {
    private class_490() {}

    // renderEntityInInventoryFollowsMouse: no models here, so a plain box where the entity would stand
    public static void method_2486(class_332 g, int x1, int y1, int x2, int y2, int scale, float yOffset, float mouseX, float mouseY, class_1309 entity) {
        g.outline(x1, y1, x2 - x1, y2 - y1, 0x80FFFFFF);
    }
}
