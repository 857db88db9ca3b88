package syvinia.minecraft.plugin.cobblemoneditor.editing;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.networking.NetworkManager;

import java.util.List;

import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_8710;

import syvinia.minecraft.plugin.cobblemoneditor.GameTestBase;

/** Clicks and typing on the open editor screen, and packets as the screens send them. */
abstract class EditorTestSupport extends GameTestBase {
    static List<class_339> widgets() {
        return screen().hostChildren().stream().filter(c -> c instanceof class_339).map(c -> (class_339) c).toList();
    }

    static void click(class_339 w) throws Exception {
        act("click " + (w.method_46426() + w.method_25368() / 2) + " " + (w.method_46427() + w.method_25364() / 2));
    }

    /** Clicks the n-th button (0 = first) whose text is {@code text}. */
    static void press(String text, int n) throws Exception {
        click(widgets().stream().filter(w -> !(w instanceof class_342) && w.method_25369().getString().equals(text)).toList().get(n));
    }

    static void press(String text) throws Exception { press(text, 0); }

    static class_342 box(int i) {
        return (class_342) widgets().stream().filter(w -> w instanceof class_342).toList().get(i);
    }

    /** Replaces the text of the i-th edit box as typed. */
    static void type(int i, String text) throws Exception {
        class_342 b = box(i);
        click(b);
        act("key 269");
        for (int k = b.method_1882().length(); k > 0; k--) act("key 259");
        act("type " + text);
    }

    static void send(class_8710 packet) {
        NetworkManager.sendToServer(packet);
        host.flush();
    }

    static Pokemon party(int slot) {
        return Cobblemon.INSTANCE.getStorage().getParty(host.target).get(slot);
    }
}
