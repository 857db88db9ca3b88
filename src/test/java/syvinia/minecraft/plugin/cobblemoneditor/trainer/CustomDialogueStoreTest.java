/*
 * Checks CustomDialogueStore.validateDraft against drafts built as JSON text from repeated copies
 * of one page, each with a chosen number of lines and options, a speaker kind and an option
 * action. Ten pages of three lines and three options pass. Zero or eleven pages, a fourth line or
 * option, the speaker kind robot and the action explode are each refused.
 */
package syvinia.minecraft.plugin.cobblemoneditor.trainer;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import java.util.Collections;
import org.junit.jupiter.api.Test;
import syvinia.minecraft.plugin.cobblemoneditor.npc.CustomDialogueStore;

class CustomDialogueStoreTest {
    /**
     * With zero lines or options, nCopies gives nothing to join, so that array is written empty.
     */
    static String page(int lines, int options, String kind, String action) {
        String option = "{\"label\":\"Go\",\"action\":\"" + action + "\",\"arg\":\"1\"}";
        return "{\"lines\":[" + String.join(",", Collections.nCopies(lines, "\"hi\"")) + "],\"speaker\":{\"kind\":\"" + kind
                + "\",\"left\":false,\"pokemon\":\"pikachu\",\"name\":\"\"},\"options\":[" + String.join(",", Collections.nCopies(options, option)) + "]}";
    }

    static boolean valid(int pages, String page) {
        return CustomDialogueStore.validateDraft(JsonParser.parseString("{\"pages\":[" + String.join(",", Collections.nCopies(pages, page)) + "]}").getAsJsonObject());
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
}
