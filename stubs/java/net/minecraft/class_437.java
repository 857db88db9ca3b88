// Stand-in for Minecraft 1.21.1's Screen (intermediary class_437): only what CobblemonEditor calls; not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 implements class_364, class_4068 {
    protected final class_2561 field_22785; // title
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789, field_22790; // width, height
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> renderables = new ArrayList<>();
    private class_364 focused;
    private boolean dragging;

    protected class_437(class_2561 title) { this.field_22785 = title; }

    // Minecraft.setScreen's hand-over: client, font and size, old widgets cleared, then init
    void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.font;
        field_22789 = width;
        field_22790 = height;
        rebuild();
    }

    private void rebuild() {
        children.clear();
        renderables.clear();
        method_25395(null);
        method_25426();
    }

    protected void method_25426() {} // init

    protected void method_41843() { rebuild(); } // rebuildWidgets

    public void method_25393() {} // tick

    public void method_25432() {} // removed

    public boolean method_25421() { return true; } // isPauseScreen

    public boolean method_25422() { return true; } // shouldCloseOnEsc

    public void method_25419() { field_22787.method_1507(null); } // onClose

    protected <T extends class_364 & class_4068> T method_37063(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected <T extends class_364> T method_25429(T widget) { children.add(widget); return widget; }

    public void method_25395(class_364 listener) { // setFocused
        if (focused != null && focused != listener) focused.method_25365(false);
        if (listener != null) listener.method_25365(true);
        focused = listener;
    }

    @Override public void method_25365(boolean f) {}

    @Override public boolean method_25370() { return false; }

    @Override
    public void method_25394(class_332 g, int mx, int my, float pt) {
        method_25420(g, mx, my, pt);
        for (class_4068 r : List.copyOf(renderables)) r.method_25394(g, mx, my, pt);
    }

    public void method_25420(class_332 g, int mx, int my, float pt) { // renderBackground: the dimmed world
        // A flat dark fill stands in for the game's background, which blurs the world and darkens
        // it with a gradient, or draws the menu panorama when no level is loaded.
        g.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    private class_364 childAt(double x, double y) {
        for (class_364 c : List.copyOf(children)) if (c.method_25405(x, y)) return c;
        return null;
    }

    @Override
    public boolean method_25402(double x, double y, int button) {
        for (class_364 c : List.copyOf(children)) {
            if (c.method_25402(x, y, button)) {
                method_25395(c);
                if (button == 0) dragging = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(double x, double y, int button) {
        if (button == 0 && dragging) {
            dragging = false;
            if (focused != null) return focused.method_25406(x, y, button);
        }
        class_364 c = childAt(x, y);
        return c != null && c.method_25406(x, y, button);
    }

    @Override
    public boolean method_25403(double x, double y, int button, double dx, double dy) {
        return focused != null && dragging && button == 0 && focused.method_25403(x, y, button, dx, dy);
    }

    @Override
    public boolean method_25401(double x, double y, double scrollX, double scrollY) {
        class_364 c = childAt(x, y);
        return c != null && c.method_25401(x, y, scrollX, scrollY);
    }

    @Override
    public boolean method_25404(int key, int scan, int mods) {
        // In this stub only Escape and the focused child ever see a key. When the focused child
        // does not take a key, the game's Screen also moves focus with Tab and the arrow keys.
        if (key == 256 && method_25422()) { method_25419(); return true; }
        return focused != null && focused.method_25404(key, scan, mods);
    }

    @Override
    public boolean method_25400(char c, int mods) { return focused != null && focused.method_25400(c, mods); }

    // host hook: the screen's event listeners (its widgets), in order
    public List<class_364> hostChildren() { return List.copyOf(children); }

    // host hook: the title and one line per widget (kind, text or value, bounds, state)
    public List<String> hostWidgets() {
        List<String> out = new ArrayList<>();
        out.add(getClass().getSimpleName() + " \"" + field_22785.getString() + "\" " + field_22789 + "x" + field_22790);
        for (class_364 c : children) {
            String d = c instanceof class_339 w ? w.hostDescribe() : c.getClass().getSimpleName();
            out.add((renderables.contains(c) ? "" : "(not drawn) ") + d);
        }
        return out;
    }
}
