// Stand-in for Minecraft 1.21.1's BlockPos (intermediary class_2338): only what CobblemonEditor calls; not the real game.
package net.minecraft;

public class class_2338 {
    private final int x, y, z;

    public class_2338(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    /** containing: the block holding that point */
    public static class_2338 method_49638(class_243 v) {
        return new class_2338((int) Math.floor(v.field_1352), (int) Math.floor(v.field_1351), (int) Math.floor(v.field_1350));
    }

    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }

    /** relative(direction) */
    public class_2338 method_10093(class_2350 d) { return new class_2338(x + d.dx, y + d.dy, z + d.dz); }

    @Override public boolean equals(Object o) { return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z; }
    @Override public int hashCode() { return (x * 31 + y) * 31 + z; }
    @Override public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}
