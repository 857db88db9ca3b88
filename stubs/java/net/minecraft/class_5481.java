// Stand-in for Minecraft 1.21.1's FormattedCharSequence (intermediary class_5481): only what CobblemonEditor calls; not the real game.
package net.minecraft;

public interface class_5481 {
    // stand-in accessor: the plain characters of this line (used by GuiGraphics to draw it)
    String text();
}
