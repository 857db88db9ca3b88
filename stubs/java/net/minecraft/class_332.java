// Stand-in for Minecraft 1.21.1's GuiGraphics (intermediary class_332): only what CobblemonEditor calls; not the real game.
package net.minecraft;

import java.awt.*;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;

// Draws onto a BufferedImage (headless AWT) at GUI size times an enlargement factor; textures are not drawn.
public class class_332 {
    static { System.setProperty("java.awt.headless", "true"); }
    private static final int[] CODES = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};
    private final BufferedImage image;
    private final Graphics2D g;
    private final int scale;
    private final class_4587 pose = new class_4587();
    private final Deque<Rectangle> scissors = new ArrayDeque<>(); // in image pixels
    private class_2561 tooltip; // a widget's tooltip, drawn after the screen
    private int tooltipX, tooltipY;

    // host hook: a canvas of guiWidth x guiHeight GUI pixels, each drawn as scale x scale image pixels
    public class_332(int guiWidth, int guiHeight, int scale) {
        this.scale = scale;
        image = new BufferedImage(guiWidth * scale, guiHeight * scale, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 9));
        g.setColor(new Color(0xFF28323C, true)); // the world behind the screen
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
    }

    // host hook: write the image as a PNG file
    public void hostSavePng(Path file) throws IOException {
        if (file.getParent() != null) Files.createDirectories(file.getParent());
        javax.imageio.ImageIO.write(image, "png", file.toFile());
    }

    // host hook: draw the tooltip a hovered widget asked for (as the game does after the screen)
    public void hostDrawDeferredTooltip() {
        if (tooltip != null) method_51438(null, tooltip, tooltipX, tooltipY);
        tooltip = null;
    }

    void deferTooltip(class_2561 text, int x, int y) { tooltip = text; tooltipX = x; tooltipY = y; }

    public class_4587 method_51448() { return pose; }

    public void method_51452() {} // flush: nothing is batched here

    private void prepare() {
        g.setTransform(new AffineTransform());
        g.setClip(scissors.peek());
        AffineTransform t = AffineTransform.getScaleInstance(scale, scale);
        t.concatenate(pose.transform());
        g.setTransform(t);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        prepare();
        g.setColor(new Color(color, true));
        g.fill(new Rectangle2D.Double(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
    }

    void outline(int x, int y, int w, int h, int color) {
        prepare();
        g.setColor(new Color(color, true));
        g.setStroke(new BasicStroke(1f / scale));
        g.draw(new Rectangle2D.Double(x + 0.5 / scale, y + 0.5 / scale, w - 1.0 / scale, h - 1.0 / scale));
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        AffineTransform t = AffineTransform.getScaleInstance(scale, scale);
        t.concatenate(pose.transform());
        Rectangle r = t.createTransformedShape(new Rectangle(x1, y1, x2 - x1, y2 - y1)).getBounds();
        Rectangle top = scissors.peek();
        scissors.push(top == null ? r : top.intersection(r));
    }

    /**
     * An empty stack throws NoSuchElementException here; the game throws IllegalStateException.
     */
    public void method_44380() { scissors.pop(); }

    // text: '§' codes change colour; alpha 0 means opaque as in the game
    private int text(String s, int x, int y, int color, boolean shadow) {
        if (s == null) return x;
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) draw(s, x + 1, y + 1, color, true);
        return draw(s, x, y, color, false);
    }

    private int draw(String s, int x, int y, int base, boolean shadow) {
        prepare();
        int color = base, cx = x;
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            i += Character.charCount(cp);
            if (cp == '\u00a7' && i < s.length()) {
                int k = "0123456789abcdef".indexOf(Character.toLowerCase(s.charAt(i++)));
                // Only colour codes and §r change anything here; the game also applies the §k to
                // §o styles.
                color = k >= 0 ? (base & 0xFF000000) | CODES[k] : s.charAt(i - 1) == 'r' ? base : color;
                continue;
            }
            int c = shadow ? (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2) : color;
            g.setColor(new Color(c, true));
            g.drawString(new String(Character.toChars(cp)), cx + 0.5f, y + 7.5f);
            cx += class_327.CHAR_W;
        }
        return cx;
    }

    public int method_51433(class_327 font, String s, int x, int y, int color, boolean shadow) { return text(s, x, y, color, shadow); }

    public int method_51439(class_327 font, class_2561 c, int x, int y, int color, boolean shadow) { return text(c.getString(), x, y, color, shadow); }

    public int method_51430(class_327 font, class_5481 s, int x, int y, int color, boolean shadow) { return text(s.text(), x, y, color, shadow); }

    public int method_25303(class_327 font, String s, int x, int y, int color) { return text(s, x, y, color, true); }

    public int method_27535(class_327 font, class_2561 c, int x, int y, int color) { return text(c.getString(), x, y, color, true); }

    public void method_25300(class_327 font, String s, int x, int y, int color) {
        text(s, x - class_327.widthOf(s) / 2, y, color, true);
    }

    public void method_27534(class_327 font, class_2561 c, int x, int y, int color) { method_25300(font, c.getString(), x, y, color); }

    // tooltip box beside the mouse
    public void method_51438(class_327 font, class_2561 c, int x, int y) {
        String s = c.getString();
        int w = class_327.widthOf(s);
        // Always at mouse +12, -12 here, without the game's shift to keep the box on screen.
        int tx = x + 12, ty = y - 12;
        pose.method_22903();
        method_25294(tx - 3, ty - 3, tx + w + 3, ty + 11, 0xF0100010);
        outline(tx - 3, ty - 3, w + 6, 14, 0x505000FF);
        text(s, tx, ty, 0xFFFFFF, true);
        pose.method_22909();
    }

    // blits: no texture art ships, so each draws a faint placeholder outline
    public void method_25290(class_2960 tex, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        outline(x, y, w, h, 0x30FFFFFF);
    }

    public void method_25293(class_2960 tex, int x, int y, int w, int h, float u, float v, int uW, int vH, int texW, int texH) {
        outline(x, y, w, h, 0x30FFFFFF);
    }

    public void method_51427(class_1799 stack, int x, int y) { outline(x, y, 16, 16, 0x60FFFFFF); } // item: a box
}
