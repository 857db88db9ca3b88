package syvinia.minecraft.plugin.cobblemoneditor.trainer;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.api.dialogue.Dialogues;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Collections;
import java.util.List;
import net.minecraft.class_2960;
import org.junit.jupiter.api.Test;
import syvinia.minecraft.plugin.cobblemoneditor.GameTestBase;
import syvinia.minecraft.plugin.cobblemoneditor.editor.TrainerEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.network.TrainerDataSerializer;
import syvinia.minecraft.plugin.cobblemoneditor.npc.CustomDialogueStore;

class CustomDialogueStoreTest extends GameTestBase {
    static final String DRAFT = "{\"pages\":[{\"lines\":[\"Welcome\",\"\",\"\"],\"speaker\":{\"kind\":\"npc\",\"left\":true,\"pokemon\":\"\",\"name\":\"\"}}]}";

    static String page(int lines, int options, String kind, String action) {
        String option = "{\"label\":\"Go\",\"action\":\"" + action + "\",\"arg\":\"1\"}";
        return "{\"lines\":[" + String.join(",", Collections.nCopies(lines, "\"hi\"")) + "],\"speaker\":{\"kind\":\"" + kind
                + "\",\"left\":false,\"pokemon\":\"pikachu\",\"name\":\"\"},\"options\":[" + String.join(",", Collections.nCopies(options, option)) + "]}";
    }

    static boolean valid(int pages, String page) {
        return CustomDialogueStore.validateDraft(JsonParser.parseString("{\"pages\":[" + String.join(",", Collections.nCopies(pages, page)) + "]}").getAsJsonObject());
    }

    static class_2960 save(NPCEntity npc) {
        JsonObject compiled = CustomDialogueStore.compileDraft(JsonParser.parseString(DRAFT).getAsJsonObject(), npc);
        return CustomDialogueStore.saveAndRegister(CustomDialogueStore.dialoguePathFor(npc), compiled, DRAFT);
    }

    @Test
    void draftsTheEditorCouldNotHaveWrittenAreRefused() {
        assertTrue(valid(10, page(3, 3, "pokemon", "goto")));
        assertFalse(valid(0, page(1, 0, "npc", "close")));
        assertFalse(valid(11, page(1, 0, "npc", "close")));
        assertFalse(valid(1, page(4, 0, "npc", "close")));
        assertFalse(valid(1, page(1, 4, "npc", "close")));
        assertFalse(valid(1, page(1, 0, "robot", "close")));
        assertFalse(valid(1, page(1, 1, "npc", "explode")));
    }

    @Test
    void savedDialogueComesBackAtServerStart() {
        class_2960 id = save(new NPCEntity(host.server.overworld()));
        host.startServer();
        assertEquals(List.of("Welcome"), Dialogues.getDialogues().get(id).getPages().get(0).lines());
    }

    @Test
    void draftComesBackThroughTrainerDataSerializer() {
        NPCEntity npc = new NPCEntity(host.server.overworld());
        assertNotNull(save(npc));
        String json = TrainerDataSerializer.serializeTrainerData(npc, false);
        assertEquals(DRAFT, TrainerEditorData.fromJson(JsonParser.parseString(json).getAsJsonObject()).dialogueDraft);
    }
}
