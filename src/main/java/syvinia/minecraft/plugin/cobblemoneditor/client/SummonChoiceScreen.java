/*
 * Offers two summon choices for a position given on construction: each button sends a
 * SummonRequestC2SPacket carrying "pokemon" or "trainer" plus the stored coordinates to the
 * server, then closes the screen.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import dev.architectury.networking.NetworkManager;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import syvinia.minecraft.plugin.cobblemoneditor.network.SummonRequestC2SPacket;

/**
 * 召唤选择界面：选择召唤宝可梦或训练家。
 * 点击发送 {@link SummonRequestC2SPacket} 给服务端并关闭界面。
 */
public class SummonChoiceScreen extends class_437 {

    /**
     * Fixed at construction and sent unchanged with whichever choice is picked.
     */
    private final double x, y, z;

    public SummonChoiceScreen(double x, double y, double z) {
        super(class_2561.method_43471("gui.cobblemoneditor.title.summon_choice"));
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        int btnW = 140, btnH = 20;
        // Buttons are centred horizontally; the first spans 24 to 4 pixels above the middle and
        // the second 4 to 24 below, leaving an 8 pixel gap.
        int cx = this.field_22789 / 2 - btnW / 2;
        int cy = this.field_22790 / 2;
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.cobblemoneditor.button.summon_pokemon"),
                btn -> summon("pokemon"))
                .method_46434(cx, cy - 24, btnW, btnH).method_46431());
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.cobblemoneditor.button.summon_trainer"),
                btn -> summon("trainer"))
                .method_46434(cx, cy + 4, btnW, btnH).method_46431());
    }

    private void summon(String kind) {
        NetworkManager.sendToServer(new SummonRequestC2SPacket(kind, x, y, z));
        // Closing right after sending means each click sends one request.
        this.method_25419();
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float pt) {
        super.method_25394(g, mx, my, pt);
        // The heading is drawn 44 pixels above the centre, 20 above the first button.
        g.method_27534(this.field_22793,
                class_2561.method_43471("gui.cobblemoneditor.header.summon_choice"),
                this.field_22789 / 2, this.field_22790 / 2 - 44, 0xFFFFFF);
    }

    /**
     * Returning false keeps the game running while the choice is shown.
     */
    @Override
    public boolean method_25421() { return false; }
}
