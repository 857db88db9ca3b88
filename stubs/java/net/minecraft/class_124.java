// Stand-in for Minecraft 1.21.1's ChatFormatting (intermediary class_124): only what CobblemonEditor calls; not the real game.
package net.minecraft;

public enum class_124 {
    field_1067 // BOLD
}
