// Stand-in for Minecraft 1.21.1's InteractionHand (intermediary class_1268): only what CobblemonEditor calls; not the real game.
package net.minecraft;

public enum class_1268 { field_5808, field_5810 } // MAIN_HAND, OFF_HAND
