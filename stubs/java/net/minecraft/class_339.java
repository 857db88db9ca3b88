// Stand-in for Minecraft 1.21.1's AbstractWidget (intermediary class_339): only what CobblemonEditor calls; not the real game.
package net.minecraft;

public abstract class class_339 implements class_364, class_4068 {
    public boolean field_22764 = true; // visible
    public boolean field_22763 = true; // active
    int x, y, width, height;
    private class_2561 message;
    private class_7919 tooltip;
    private boolean focused, hovered;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    public int method_46426() { return x; }

    public int method_46427() { return y; }

    public int method_25368() { return width; }

    public int method_25364() { return height; }

    public class_2561 method_25369() { return message; }

    public void method_47400(class_7919 tooltip) { this.tooltip = tooltip; }

    public boolean method_49606() { return hovered; } // isHovered

    @Override public void method_25365(boolean focused) { this.focused = focused; }

    @Override public boolean method_25370() { return focused; }

    @Override
    public void method_25394(class_332 g, int mx, int my, float pt) {
        if (!field_22764) return;
        hovered = mx >= x && my >= y && mx < x + width && my < y + height;
        method_48579(g, mx, my, pt);
        if (hovered && tooltip != null) g.deferTooltip(tooltip.message, mx, my);
    }

    protected abstract void method_48579(class_332 g, int mx, int my, float pt); // renderWidget

    protected void method_25348(double mx, double my) {} // onClick

    boolean inside(double mx, double my) { return field_22763 && field_22764 && mx >= x && my >= y && mx < x + width && my < y + height; }

    @Override public boolean method_25405(double mx, double my) { return inside(mx, my); }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        if (button != 0 || !inside(mx, my)) return false;
        method_25348(mx, my);
        return true;
    }

    /**
     * This stub returns true for the left button without calling any onRelease hook, whereas the
     * game's AbstractWidget calls onRelease first.
     */
    @Override public boolean method_25406(double mx, double my, int button) { return button == 0; }

    /**
     * Likewise, a left-button drag returns true here without any onDrag call, which the game's
     * AbstractWidget would make.
     */
    @Override public boolean method_25403(double mx, double my, int button, double dx, double dy) { return button == 0; }

    // host hook: one line describing this widget (kind, text or value, bounds, state)
    public String hostDescribe() {
        return kind("Widget") + " \"" + (message == null ? "" : message.getString()) + "\"" + hostState();
    }

    String kind(String base) { return getClass().getName().startsWith("net.minecraft.") ? base : getClass().getSimpleName(); }

    String hostState() {
        return " at " + x + "," + y + " size " + width + "x" + height + (field_22764 ? "" : " hidden") + (field_22763 ? "" : " inactive")
                + (focused ? " focused" : "") + (tooltip != null ? " tooltip \"" + tooltip.message.getString() + "\"" : "");
    }
}
