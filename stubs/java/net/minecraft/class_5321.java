// Stand-in for Minecraft 1.21.1's ResourceKey (intermediary class_5321): only what CobblemonEditor needs; not the real game.
package net.minecraft;

public final class class_5321<T> {
    private final class_2960 id;

    // host-style ctor: a key naming a registry (or an entry)
    public class_5321(class_2960 id) { this.id = id; }

    /**
     * Equal by id alone; Minecraft's keys also carry their registry name.
     */
    @Override public boolean equals(Object o) { return o instanceof class_5321<?> k && k.id.equals(id); }
    @Override public int hashCode() { return id.hashCode(); }
    @Override public String toString() { return "ResourceKey[" + id + "]"; }
}
