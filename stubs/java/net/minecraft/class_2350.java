// Stand-in for Minecraft 1.21.1's Direction (intermediary class_2350): only what CobblemonEditor and the host need; not the real game.
package net.minecraft;

public enum class_2350 {
    field_11033("down", 0, -1, 0), field_11036("up", 0, 1, 0), field_11043("north", 0, 0, -1),
    field_11035("south", 0, 0, 1), field_11039("west", -1, 0, 0), field_11034("east", 1, 0, 0);

    final String name;
    final int dx, dy, dz;

    class_2350(String name, int dx, int dy, int dz) { this.name = name; this.dx = dx; this.dy = dy; this.dz = dz; }

    // host hook: direction by name ("up", "north", ...), null if unknown
    public static class_2350 byName(String name) {
        for (class_2350 d : values()) if (d.name.equalsIgnoreCase(name)) return d;
        return null;
    }

    @Override public String toString() { return name; }
}
