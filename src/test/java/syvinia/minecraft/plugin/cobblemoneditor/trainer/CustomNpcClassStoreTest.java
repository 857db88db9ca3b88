/*
 * Checks that CustomNpcClassStore turns down two requests in a running game: saving a class under
 * a name that climbs out of its folder, and deleting the built-in cobblemon:trainer class.
 */
package syvinia.minecraft.plugin.cobblemoneditor.trainer;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.api.npc.NPCClasses;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.util.stream.Stream;
import net.minecraft.class_2960;
import org.junit.jupiter.api.Test;
import syvinia.minecraft.plugin.cobblemoneditor.GameTestBase;
import syvinia.minecraft.plugin.cobblemoneditor.npc.CustomNpcClassStore;

class CustomNpcClassStoreTest extends GameTestBase {
    static final JsonObject CLASS = JsonParser.parseString("{\"names\":[\"Kept\"],\"skill\":2}").getAsJsonObject();

    @Test
    void badFileNameIsRefused() throws Exception {
        // Null means refused; the walk then proves that no file with evil in its path was written
        // anywhere under the game folder.
        assertNull(CustomNpcClassStore.saveAndRegister(host.server, "../evil", CLASS));
        try (Stream<?> files = Files.walk(gameFolder)) {
            assertTrue(files.noneMatch(f -> f.toString().contains("evil")));
        }
    }

    @Test
    void deletingOutsideTheNamespaceIsRefused() {
        class_2960 builtIn = class_2960.method_60654("cobblemon:trainer");
        assertFalse(CustomNpcClassStore.delete(host.server, builtIn));
        // The refused delete must leave the built-in class registered.
        assertNotNull(NPCClasses.getByIdentifier(builtIn));
    }
}
