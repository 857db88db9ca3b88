// Stand-in for Minecraft 1.21.1's Entity (intermediary class_1297): only what CobblemonEditor calls; not the real game.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    protected UUID uuid = UUID.randomUUID();
    class_1937 level;
    protected double x, y, z;
    protected float yRot, xRot;
    protected boolean sneaking, removed;
    private class_2561 customName;
    private final class_2945 entityData = new class_2945();
    private final class_5819 random = new class_5819();

    protected class_1297(class_1937 level) { this.level = level; }

    public UUID method_5667() { return uuid; }
    public class_1937 method_37908() { return level; }
    public class_2945 method_5841() { return entityData; }
    public class_5819 method_59922() { return random; }

    /** getName: custom name, else the class name */
    public class_2561 method_5477() { return customName != null ? customName : class_2561.method_43470(getClass().getSimpleName()); }
    public void method_5665(class_2561 name) { customName = name; }

    /** moveTo(x, y, z, yaw, pitch) */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.x = x; this.y = y; this.z = z; yRot = yaw; xRot = pitch;
    }

    public class_243 method_19538() { return new class_243(x, y, z); }
    public class_243 method_33571() { return new class_243(x, y + eyeHeight(), z); }
    public float method_36454() { return yRot; }

    /** getLookAngle from yaw/pitch in degrees */
    public class_243 method_5720() {
        double p = Math.toRadians(xRot), w = Math.toRadians(yRot);
        return new class_243(-Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    /** isShiftKeyDown */
    public boolean method_5715() { return sneaking; }

    /** discard: leaves its level */
    public void method_31472() {
        removed = true;
        if (level != null) level.remove(this);
    }

    /**
     * Fixed for every entity; Minecraft takes eye height from the entity's dimensions.
     */
    protected double eyeHeight() { return 0.5; }

    // host hook: sneak or stand
    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }
    // host hook: whether the entity was discarded
    public boolean isRemoved() { return removed; }
}
