// Stand-in for Minecraft 1.21.1's LivingEntity (intermediary class_1309): only what CobblemonEditor calls; not the real game.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    private class_1799 mainHand = class_1799.field_8037, offHand = class_1799.field_8037;

    protected class_1309(class_1937 level) { super(level); }

    public class_1799 method_6047() { return mainHand; }

    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? mainHand : offHand; }

    // host hook: put a stack into a hand
    public void setItemInHand(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) mainHand = stack; else offHand = stack;
    }
}
