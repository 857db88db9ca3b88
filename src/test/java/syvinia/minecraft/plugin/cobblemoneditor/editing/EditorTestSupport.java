package syvinia.minecraft.plugin.cobblemoneditor.editing;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.networking.NetworkManager;

import net.minecraft.class_342;
import net.minecraft.class_8710;

import syvinia.minecraft.plugin.cobblemoneditor.GameTestBase;

/** Typing on the open editor screen, and packets as the screens send them. */
abstract class EditorTestSupport extends GameTestBase {
    static class_342 box(int i) {
        // Index i follows the screen's widget order.
        return widgets(class_342.class).get(i);
    }

    /** Replaces the text of the i-th edit box as typed. */
    static void type(int i, String text) throws Exception {
        class_342 b = box(i);
        click(b);
        // GLFW key 269 is End and 259 is Backspace: this moves to the end of the text and deletes
        // it character by character before typing.
        act("key 269");
        for (int k = b.method_1882().length(); k > 0; k--) act("key 259");
        act("type " + text);
    }

    static void send(class_8710 packet) {
        NetworkManager.sendToServer(packet);
        // Delivers queued packets, so the server has handled this one before the method returns.
        host.flush();
    }

    static Pokemon party(int slot) {
        return Cobblemon.INSTANCE.getStorage().getParty(host.target).get(slot);
    }
}
