// Stand-in for Minecraft 1.21.1's CommandBuildContext (intermediary class_7157): passed to command registration, unused here; not the real game.
package net.minecraft;

public interface class_7157 {}
