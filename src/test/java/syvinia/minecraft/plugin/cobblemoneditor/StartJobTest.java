/*
 * Checks what mod start-up sets up: five items, a creative tab holding them in the listed order, a
 * client receiver that opens the summon choice screen, and stores under config/cobblemoneditor.
 * After a restart, the JSON files in those stores become NPC classes and dialogues.
 */
package syvinia.minecraft.plugin.cobblemoneditor;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.api.dialogue.Dialogues;
import com.cobblemon.mod.common.api.npc.NPCClasses;
import dev.architectury.networking.NetworkManager;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.class_1761;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import org.junit.jupiter.api.Test;
import syvinia.minecraft.plugin.cobblemoneditor.client.SummonChoiceScreen;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenSummonChoiceS2CPacket;

class StartJobTest extends GameTestBase {
    @Test
    void startRegistersItemsTabCommandReceiversAndStores() throws Exception {
        var items = class_7923.field_41178;
        List<String> ids = List.of("edit", "shanque", "yuazer", "chong", "161518");
        // Looking an id up and reading its key back gives minecraft:air when the id is
        // unregistered, so any other key means the item exists.
        for (String id : ids) assertNotEquals("minecraft:air", items.method_10221(items.method_10223(class_2960.method_60655("cobblemoneditor", id))).toString());
        class_1761 tab = class_7923.registry(class_7924.field_44688).entries().get(class_2960.method_60655("cobblemoneditor", "editor_tab"));
        assertEquals(class_2561.method_43471("itemGroup.cobblemoneditor").getString(), tab.title().getString());
        // Compares item paths in order, so a reordered, missing or extra tab entry fails.
        assertEquals(ids, tab.items().stream().map(s -> items.method_10221(s.method_7909()).method_12832()).toList());

        // Sent from the server to the op; after flush, the client receiver must have opened the
        // screen.
        NetworkManager.sendToPlayer(host.op, new OpenSummonChoiceS2CPacket(1, 64, 1));
        host.flush();
        assertInstanceOf(SummonChoiceScreen.class, screen());

        Path store = gameFolder.resolve("config/cobblemoneditor");
        Files.createDirectories(store.resolve("npcs"));
        Files.createDirectories(store.resolve("dialogues"));
        // The file name gives the registered id: dropped.json is expected as
        // cobblemoneditor:dropped in both the NPC classes and the dialogues.
        Files.writeString(store.resolve("npcs/dropped.json"), "{\"names\":[\"Dropped\"]}");
        Files.writeString(store.resolve("dialogues/dropped.json"), "{\"pages\":[{\"lines\":[\"Hi\"]}]}");
        // The files are written after start-up, so they only take effect through this restart.
        act("restart");
        class_2960 id = class_2960.method_60655("cobblemoneditor", "dropped");
        assertNotNull(NPCClasses.getByIdentifier(id));
        assertNotNull(NPCClasses.getByIdentifier(class_2960.method_60654("cobblemon:trainer"))); // the built-in classes remain
        assertTrue(Dialogues.getDialogues().containsKey(id));
    }
}
