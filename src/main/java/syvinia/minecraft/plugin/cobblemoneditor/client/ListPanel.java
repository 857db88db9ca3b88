package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Notebook-style background panel.
 *
 * Texture: textures/list.png  — 218 × 258 px (fixed).
 * Drawn at scale = min(MAX_SCALE, screenFit) so no pixel interpolation occurs
 * until the screen is smaller than the image.
 *
 * Interactive zone (texture UV coords):
 *   x: [22px … 196px]  width = 174px
 *   y: [16px … 242px]  height = 226px
 */
public final class ListPanel {

    public static final class_2960 BG =
            class_2960.method_60655("cobblemoneditor", "textures/list.png");

    public static final int IMG_W           = 218;
    public static final int IMG_H           = 258;
    public static final int FRAME_X0        = 22;   // left paper border (inclusive)
    public static final int FRAME_Y0        = 16;   // top paper border  (inclusive)
    public static final int FRAME_X1        = 196;  // right paper border (inclusive)
    public static final int FRAME_Y1        = 242;  // bottom paper border (inclusive)
    public static final int CANVAS_W        = FRAME_X1 - FRAME_X0;  // 174
    public static final int CANVAS_H        = FRAME_Y1 - FRAME_Y0;  // 226

    // Never draw the notebook above its native size; shrink it on small screens.
    private static final float MAX_SCALE  = 1.0f;

    // Runtime layout
    public float  scale;
    public int    panelX, panelY, panelW, panelH;

    /**
     * Scale is min(1, (W-8)/218, (H-8)/258), and the panel is centred. On a 427×240 screen,
     * 232/258≈0.899 gives a 196×232 panel at x=115, y=4.
     */
    public void layout(int screenW, int screenH) {
        float s = Math.min(MAX_SCALE, Math.min(
                (screenW - 8f) / IMG_W,
                (screenH - 8f) / IMG_H
        ));
        // The floor keeps the panel from collapsing to nothing in tiny windows.
        if (s < 0.1f) s = 0.1f;
        scale  = s;
        panelW = Math.round(IMG_W * s);
        panelH = Math.round(IMG_H * s);
        panelX = (screenW - panelW) / 2;
        panelY = (screenH - panelH) / 2;
    }

    public void render(class_332 g) {
        g.method_25293(BG, panelX, panelY, panelW, panelH,
                0, 0, IMG_W, IMG_H, IMG_W, IMG_H);
    }

    /**
     * Renders {@code parent}'s content, clears the depth buffer and dims it
     * with a translucent black overlay.
     */
    public static void renderParentOverlay(class_332 g, class_437 parent, int mouseX, int mouseY, float partialTick) {
        parent.method_25394(g, mouseX, mouseY, partialTick);
        // The parent's batched drawing is flushed first so it lands before the depth clear.
        g.method_51452();
        // 256 is the OpenGL depth-buffer bit. Clearing depth keeps the parent's geometry from
        // hiding what the child screen draws next.
        RenderSystem.clear(256, class_310.field_1703);
        // 0x80000000 is black at alpha 128, about half-transparent.
        g.method_25294(0, 0, parent.field_22789, parent.field_22790, 0x80000000);
    }

    // ── Canvas content bounds (screen pixels) ───────────────────────────────
    //    Content must be positioned within this rectangle so it stays on the paper.

    public int frameX() { return panelX + Math.round(FRAME_X0 * scale); }
    public int frameY() { return panelY + Math.round(FRAME_Y0 * scale); }
    public int frameW() { return Math.round(CANVAS_W * scale); }
    public int frameH() { return Math.round(CANVAS_H * scale); }

    // ── Back button (placed over the image frame corner, right side) ─────────
    public static final class_2960 BACK_BTN =
            class_2960.method_60655("cobblemoneditor", "textures/back_button.png");
    public static final class_2960 BACK_BTN_HOVER =
            class_2960.method_60655("cobblemoneditor", "textures/back_button_hover.png");
    public static final int BACK_TEX_W = 24;
    public static final int BACK_TEX_H = 14;
    public static final int BACK_W     = 18;   // rendered width
    public static final int BACK_H     = 11;   // rendered height

    /** Top-right corner of the notebook frame, inset 1 px from the right edge. */
    public int backX() { return frameX() + frameW() - BACK_W - 1; }
    /**
     * The button rises 5 px above the frame so it sits on the notebook's top border.
     */
    public int backY() { return frameY() - 5; }

    public boolean backHovered(double mx, double my) {
        // Bounds are half-open, so the pixel at backX()+BACK_W is outside the button.
        return mx >= backX() && mx < backX() + BACK_W
                && my >= backY() && my < backY() + BACK_H;
    }

    public void renderBack(class_332 g, int mx, int my) {
        class_2960 tex = backHovered(mx, my) ? BACK_BTN_HOVER : BACK_BTN;
        // Texture is 24×14; the whole image is scaled into BACK_W×BACK_H.
        g.method_25293(tex,
                backX(), backY(), BACK_W, BACK_H,
                0, 0,
                BACK_TEX_W, BACK_TEX_H,
                BACK_TEX_W, BACK_TEX_H);
    }
}
