// Stand-in for Minecraft 1.21.1's Level (intermediary class_1937): only what CobblemonEditor calls; not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1937 {
    public static final int MIN_Y = -64, MAX_Y = 319, MAX_XZ = 30_000_000;
    protected final List<class_1297> entities = new ArrayList<>();

    protected class_1937() {}

    /** isClientSide */
    public abstract boolean method_8608();

    /** isInSpawnableBounds: inside the world border horizontally and inside the build height */
    public static boolean method_25953(class_2338 p) {
        // Build height is fixed here; the game takes it from the dimension type.
        return p.method_10264() >= MIN_Y && p.method_10264() <= MAX_Y
                && Math.abs(p.method_10263()) < MAX_XZ && Math.abs(p.method_10260()) < MAX_XZ;
    }

    /** getCurrentDifficultyAt */
    public class_1266 method_8404(class_2338 pos) { return new class_1266(); }

    /** addFreshEntity: false if an entity with that UUID is already here */
    public boolean method_8649(class_1297 e) {
        for (class_1297 o : entities) if (o.method_5667().equals(e.method_5667())) return false;
        entities.add(e);
        e.level = this;
        return true;
    }

    // host hook: the entities in this level
    public List<class_1297> entities() { return entities; }

    void remove(class_1297 e) { entities.remove(e); }
}
