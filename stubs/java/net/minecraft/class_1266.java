// Stand-in for Minecraft 1.21.1's DifficultyInstance (intermediary class_1266): only passed along by CobblemonEditor; not the real game.
package net.minecraft;

public class class_1266 {}
