// Stand-in for Minecraft 1.21.1's EntityHitResult (intermediary class_3966): only what the attack event passes; not the real game.
package net.minecraft;

public class class_3966 {
    private final class_1297 entity;

    public class_3966(class_1297 entity) { this.entity = entity; }

    public class_1297 entity() { return entity; }
}
