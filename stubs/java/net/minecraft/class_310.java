// Stand-in for Minecraft 1.21.1's Minecraft client (intermediary class_310): only what CobblemonEditor calls; not the real game.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Path;
import java.util.function.BiConsumer;

public class class_310 {
    /**
     * Always false here; the game sets it on macOS.
     */
    public static final boolean field_1703 = false; // ON_OSX
    private static class_310 instance;
    final class_327 font = new class_327();
    public final class_309 field_1774 = new class_309(); // keyboard handler (clipboard)
    public class_437 field_1755; // current screen
    public class_638 field_1687; // client level
    public class_746 field_1724; // local player
    // host hook: scaled GUI size handed to screens (a 1280x720 window at GUI scale 3)
    public int hostGuiWidth = 427, hostGuiHeight = 240;
    // host hook: told (old screen, new screen) on every setScreen, before the new one inits
    public BiConsumer<class_437, class_437> hostScreenListener;

    // host hook: creates the one client (method_1551 returns it)
    public class_310() { instance = this; }

    public static class_310 method_1551() { return instance; }

    public void method_1507(class_437 screen) { // setScreen
        class_437 old = field_1755;
        if (old != null) old.method_25432();
        field_1755 = screen;
        if (hostScreenListener != null) hostScreenListener.accept(old, screen);
        // A null screen simply closes here; the game opens the title or death screen when fitting.
        if (screen != null) screen.init(this, hostGuiWidth, hostGuiHeight);
    }

    // host hook: a left (button 0) or other click at GUI x,y on the open screen: press, then release
    public boolean hostClick(double x, double y, int button) {
        if (field_1755 == null) return false;
        boolean used = field_1755.method_25402(x, y, button);
        if (field_1755 != null) field_1755.method_25406(x, y, button);
        return used;
    }

    // host hook: press at x1,y1, drag in steps to x2,y2, release there (button 0)
    public void hostDrag(double x1, double y1, double x2, double y2) {
        if (field_1755 == null || !field_1755.method_25402(x1, y1, 0)) return;
        double px = x1, py = y1;
        for (int i = 1; i <= 8 && field_1755 != null; i++) {
            double nx = x1 + (x2 - x1) * i / 8, ny = y1 + (y2 - y1) * i / 8;
            field_1755.method_25403(nx, ny, 0, nx - px, ny - py);
            px = nx; py = ny;
        }
        if (field_1755 != null) field_1755.method_25406(x2, y2, 0);
    }

    // host hook: mouse wheel at x,y; positive amount scrolls up
    public boolean hostScroll(double x, double y, double amount) {
        return field_1755 != null && field_1755.method_25401(x, y, 0, amount);
    }

    // host hook: a key press by GLFW key code (256 Esc, 257 Enter, 259 Backspace, ...), modifiers 1 Shift 2 Ctrl
    public boolean hostKey(int keyCode, int modifiers) {
        return field_1755 != null && field_1755.method_25404(keyCode, 0, modifiers);
    }

    // host hook: types the text character by character into the open screen
    public void hostType(String text) {
        for (char c : text.toCharArray()) if (field_1755 != null) field_1755.method_25400(c, 0);
    }

    // host hook: one client tick for the open screen
    public void hostTick() { if (field_1755 != null) field_1755.method_25393(); }

    // host hook: one frame as the game would draw it (mouse at mx,my) onto a scratch canvas, so render-time state is current
    public void hostFrame(int mx, int my) {
        if (field_1755 != null) field_1755.method_25394(new class_332(hostGuiWidth, hostGuiHeight, 1), mx, my, 0f);
    }

    // host hook: draws the open screen (mouse at mx,my) enlarged scale times and saves it as a PNG
    public void hostSavePng(Path file, int mx, int my, int scale) throws IOException {
        class_332 g = new class_332(hostGuiWidth, hostGuiHeight, scale);
        if (field_1755 != null) field_1755.method_25394(g, mx, my, 0f);
        g.hostDrawDeferredTooltip();
        g.hostSavePng(file);
    }
}
