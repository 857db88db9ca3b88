// Stand-in for Minecraft 1.21.1's ServerLevel (intermediary class_3218): only what CobblemonEditor calls; not the real game.
package net.minecraft;

import java.util.UUID;

public class class_3218 extends class_1937 {

    @Override public boolean method_8608() { return false; }

    /** getEntity(UUID) */
    public class_1297 method_14190(UUID id) {
        for (class_1297 e : entities) if (e.method_5667().equals(id)) return e;
        return null;
    }
}
