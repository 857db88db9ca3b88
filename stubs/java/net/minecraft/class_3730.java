// Stand-in for Minecraft 1.21.1's MobSpawnType (intermediary class_3730): only what CobblemonEditor calls; not the real game.
package net.minecraft;

/**
 * Only one constant here; Minecraft's enum has many spawn reasons.
 */
public enum class_3730 { field_16462 }
