/*
 * Draws a text field with its own frame, magnifier icon, bold uniform-font text, placeholder and
 * blinking cursor in place of the default drawing, and runs the given onChange callback on every
 * text change.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_5250;

/**
 * 选择界面通用的图鉴风格搜索框：放大镜图标 + 统一字体文本，为空时显示占位提示。
 * 文本每次变化都会回调 onChange。
 */
public class PokedexSearchBar extends class_342 {

    private static final class_2960 SEARCH_ICON = class_2960.method_60655("cobblemon", "textures/gui/pokedex/search_icon.png");
    private static final class_2960 UNIFORM = class_2960.method_60656("uniform");

    private final class_327 font;
    /**
     * Counts draw calls and drives the cursor blink: the cursor shows while (tick/12) is even, so
     * it is on for 12 frames and off for the next 12.
     */
    private int tick = 0;

    public PokedexSearchBar(class_327 font, int x, int y, int width, int height, Runnable onChange) {
        super(font, x, y, width, height, class_2561.method_43471("gui.cobblemoneditor.search"));
        this.font = font;
        method_1880(64);
        method_47404(class_2561.method_43471("gui.cobblemoneditor.search"));
        // The new text is ignored; callers read it back with method_1882 inside their callback.
        method_1863(text -> onChange.run());
    }

    /** 点击在搜索框内则获得焦点；返回点击是否落在框内。 */
    public boolean mouseClicked(double mouseX, double mouseY) {
        // Only gives focus; a click outside does not clear it here, so callers move focus
        // themselves.
        boolean inside = method_25405(mouseX, mouseY);
        if (inside) method_25365(true);
        return inside;
    }

    @Override
    public void method_48579(class_332 g, int mouseX, int mouseY, float delta) {
        tick++;
        int x = method_46426(), y = method_46427(), w = method_25368(), h = method_25364();
        boolean focused = method_25370();
        // 底板 + 边框（聚焦时高亮）
        g.method_25294(x, y, x + w, y + h, 0xCC1B3A47);
        int border = focused ? 0xFF8CEEEC : 0xFF3A96B6;
        g.method_25294(x, y, x + w, y + 1, border);
        g.method_25294(x, y + h - 1, x + w, y + h, border);
        g.method_25294(x, y, x + 1, y + h, border);
        g.method_25294(x + w - 1, y, x + w, y + h, border);
        // 放大镜图标
        int iconY = y + (h - 7) / 2;
        // Draws the full 14x14 texture region scaled down to 7x7.
        g.method_25293(SEARCH_ICON, x + 3, iconY, 7, 7, 0, 0, 14, 14, 14, 14);
        // 文本：为空时显示占位提示；过长时只显示末尾；聚焦时闪烁光标
        String value = method_1882();
        int textX = x + 13, textY = y + (h - 8) / 2;
        String shown = value;
        while (!shown.isEmpty() && font.method_27525(styled(shown)) > w - 18) shown = shown.substring(1);
        boolean empty = value.isEmpty();
        // The placeholder replaces the text only when the value is empty, and it is drawn in a
        // dimmer color.
        if (empty) shown = class_2561.method_43471("gui.cobblemoneditor.search").getString();
        class_5250 text = styled(shown);
        g.method_51439(font, text, textX, textY, empty ? 0xFFB0C4CC : 0xFFFFFFFF, true);
        if (focused && (tick / 12) % 2 == 0) {
            // Puts the cursor right after the shown text, or at its start when empty, since the
            // placeholder is not real input.
            int cx = empty ? textX : textX + font.method_27525(text) + 1;
            g.method_25294(cx, textY - 1, cx + 1, textY + 9, 0xFFFFFFFF);
        }
    }

    /** 搜索框文本样式：粗体 + 统一字体（测量与绘制共用）。 */
    private static class_5250 styled(String s) {
        return class_2561.method_43470(s).method_27692(class_124.field_1067)
                .method_27694(st -> st.method_27704(UNIFORM));
    }
}
