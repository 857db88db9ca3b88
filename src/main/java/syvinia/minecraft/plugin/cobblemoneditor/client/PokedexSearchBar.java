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
    private int tick = 0;

    public PokedexSearchBar(class_327 font, int x, int y, int width, int height, Runnable onChange) {
        super(font, x, y, width, height, class_2561.method_43471("gui.cobblemoneditor.search"));
        this.font = font;
        method_1880(64);
        method_1863(text -> onChange.run());
    }

    /** 点击在搜索框内则获得焦点；返回点击是否落在框内。 */
    public boolean mouseClicked(double mouseX, double mouseY) {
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
        g.method_25293(SEARCH_ICON, x + 3, iconY, 7, 7, 0, 0, 14, 14, 14, 14);
        // 文本：为空且未聚焦时显示占位提示；过长时只显示末尾
        String value = method_1882();
        int textX = x + 13, avail = w - 16;
        String shown;
        int color = 0xFFFFFFFF;
        if (value.isEmpty() && !focused) {
            shown = class_2561.method_43471("gui.cobblemoneditor.search").getString();
            color = 0xFFB0C4CC;
        } else {
            shown = value;
            while (!shown.isEmpty() && font.method_1727(shown + "_") > avail) shown = shown.substring(1);
            if (focused && (tick / 12) % 2 == 0) shown += "_";
        }
        class_5250 text = class_2561.method_43470(shown).method_27692(class_124.field_1067)
                .method_27694(st -> st.method_27704(UNIFORM));
        g.method_51439(font, text, textX, y + (h - 8) / 2, color, true);
    }
}
