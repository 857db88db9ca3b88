// Stand-in for Minecraft 1.21.1's EntityDataAccessor (intermediary class_2940): only what CobblemonEditor needs; not the real game.
package net.minecraft;

public final class class_2940<T> {
    private final T defaultValue;

    // host-style ctor: an accessor with the value an entity starts with
    public class_2940(T defaultValue) { this.defaultValue = defaultValue; }

    public T defaultValue() { return defaultValue; }
}
