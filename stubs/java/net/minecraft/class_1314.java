// Stand-in for Minecraft 1.21.1's PathfinderMob (intermediary class_1314): only what CobblemonEditor needs; not the real game.
package net.minecraft;

public abstract class class_1314 extends class_1308 {
    protected class_1314(class_1937 level) { super(level); }
}
