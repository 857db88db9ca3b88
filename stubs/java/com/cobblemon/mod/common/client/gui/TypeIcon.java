// Stand-in for Cobblemon's TypeIcon: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.client.gui;

import com.cobblemon.mod.common.api.types.ElementalType;
import net.minecraft.class_332;

/** Draws each type as a plain coloured box (no textures here). */
public final class TypeIcon {
    private final int x, y;
    private final ElementalType primaryType, secondaryType;
    private final boolean centeredX, small;
    private final float secondaryOffset, doubleCenteredOffset, opacity;

    public TypeIcon(int x, int y, ElementalType primaryType, ElementalType secondaryType, boolean centeredX, boolean small,
                    float secondaryOffset, float doubleCenteredOffset, float opacity) {
        this.x = x; this.y = y; this.primaryType = primaryType; this.secondaryType = secondaryType; this.centeredX = centeredX;
        this.small = small; this.secondaryOffset = secondaryOffset; this.doubleCenteredOffset = doubleCenteredOffset; this.opacity = opacity;
    }

    public void render(class_332 g) {
        int size = small ? 9 : 18;
        int left = centeredX ? x - size / 2 - (secondaryType != null ? (int) doubleCenteredOffset : 0) : x;
        int alpha = Math.round(Math.max(0f, Math.min(1f, opacity)) * 255) << 24;
        if (primaryType != null) g.method_25294(left, y, left + size, y + size, alpha | color(primaryType));
        if (secondaryType != null) {
            int l2 = left + (int) secondaryOffset;
            g.method_25294(l2, y, l2 + size, y + size, alpha | color(secondaryType));
        }
    }

    /**
     * The colour is the low 24 bits of the type name's String hash, so each type gets a fixed but
     * arbitrary colour rather than the game's type icon.
     */
    private static int color(ElementalType type) { return type.getName().hashCode() & 0xFFFFFF; }
}
