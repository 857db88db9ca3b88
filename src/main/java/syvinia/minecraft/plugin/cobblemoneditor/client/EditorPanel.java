package syvinia.minecraft.plugin.cobblemoneditor.client;

import net.minecraft.class_2960;
import net.minecraft.class_332;

/**
 * Background image panel for the editor UI, centered on screen.
 * Content is laid out relative to the frame canvas inside the image.
 */
public final class EditorPanel {

    // Resource location of the background PNG.
    public static final class_2960 BG =
        class_2960.method_60655("cobblemoneditor", "textures/background.png");

    // Image native dimensions.
    public static final int IMG_W = 345;
    /**
     * Passed to render as both the drawn size and the texture size, so they must match the PNG's
     * pixel size or the image is scaled.
     */
    public static final int IMG_H = 205;

    // Frame interior bounds, in image px.
    public static final int FRAME_X0 = 16;
    public static final int FRAME_Y0 = 18;
    public static final int FRAME_X1 = 329;
    public static final int FRAME_Y1 = 187;

    // Frame canvas size.
    public static final int CANVAS_W = 313;
    /**
     * Derived from the frame bounds: 329 - 16 = 313 and 187 - 18 = 169.
     */
    public static final int CANVAS_H = 169;

    // Scale factor applied to the native image (currently always 1.0).
    public float scale;
    public int panelX; // screen X of top-left of panel
    public int panelY; // screen Y of top-left of panel
    public int panelW; // scaled panel width  (= IMG_W)
    public int panelH; // scaled panel height (= IMG_H)

    public EditorPanel() {}

    /** Compute panel layout. Call from init(). */
    public void layout(int screenW, int screenH) {
        this.scale = 1.0f;
        this.panelW = IMG_W;
        this.panelH = IMG_H;
        // Integer centering, e.g. a 480-wide screen: 480/2 - 345/2 = 240 - 172 = 68.
        this.panelX = screenW / 2 - panelW / 2;
        this.panelY = screenH / 2 - panelH / 2;
    }

    /** Render background texture (called from render()). */
    public void render(class_332 g) {
        g.method_25293(BG, panelX, panelY, panelW, panelH, 0f, 0f, IMG_W, IMG_H, IMG_W, IMG_H);
    }

    // ── Coordinate conversion helpers ────────────────────────────────────

    /** Screen-X of the left edge of the frame canvas. */
    public int frameX() { return panelX + Math.round(FRAME_X0 * scale); }
    /** Screen-Y of the top edge of the frame canvas. */
    public int frameY() { return panelY + Math.round(FRAME_Y0 * scale); }
    /**
     * With scale fixed at 1.0 these return CANVAS_W and CANVAS_H unchanged.
     */
    public int frameW() { return Math.round(CANVAS_W * scale); }
    public int frameH() { return Math.round(CANVAS_H * scale); }

    /** Convert a frame-local X to screen-px. */
    public int x(int localX) { return frameX() + localX; }
    /** Convert a frame-local Y to screen-px. */
    public int y(int localY) { return frameY() + localY; }
}
