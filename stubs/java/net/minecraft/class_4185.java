// Stand-in for Minecraft 1.21.1's Button (intermediary class_4185): only what CobblemonEditor calls; not the real game.
package net.minecraft;

public class class_4185 extends class_339 {
    // Button.OnPress
    public interface class_4241 { void onPress(class_4185 button); }

    private final class_4241 onPress;

    protected class_4185(int x, int y, int w, int h, class_2561 message, class_4241 onPress) {
        super(x, y, w, h, message);
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) { return new class_7840(message, onPress); }

    @Override protected void method_25348(double mx, double my) { onPress.onPress(this); }

    @Override
    public boolean method_25404(int key, int scan, int mods) {
        if (!field_22763 || !field_22764 || (key != 257 && key != 32 && key != 335)) return false;
        // Enter, Space or keypad Enter presses the button here without the click sound that the
        // game's button plays.
        onPress.onPress(this);
        return true;
    }

    @Override
    protected void method_48579(class_332 g, int mx, int my, float pt) {
        g.method_25294(x, y, x + width, y + height, !field_22763 ? 0xFF2A2A2A : method_49606() ? 0xFF5A6EA0 : 0xFF4A4A4A);
        g.outline(x, y, width, height, method_25370() || method_49606() ? 0xFFFFFFFF : 0xFF000000);
        g.method_27534(null, method_25369(), x + width / 2, y + (height - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }

    @Override public String hostDescribe() { return kind("Button") + " \"" + method_25369().getString() + "\"" + hostState(); }

    // Button.Builder
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, w = 150, h = 20;

        class_7840(class_2561 message, class_4241 onPress) { this.message = message; this.onPress = onPress; }

        public class_7840 method_46434(int x, int y, int w, int h) { this.x = x; this.y = y; this.w = w; this.h = h; return this; }

        public class_4185 method_46431() { return new class_4185(x, y, w, h, message, onPress); }
    }
}
