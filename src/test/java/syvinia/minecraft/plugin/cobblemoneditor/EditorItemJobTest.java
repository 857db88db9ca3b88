/*
 * Checks which editor each of the mod's items opens, depending on what it is used on: a Pokémon
 * entity, an NPC, another player, the air while standing or sneaking, or a block. Entities come
 * from summon packets sent as the client. opens() clears the current screen first, so each result
 * reflects only the actions passed to it. The same actions with a plain stick, or without operator
 * rights, must open nothing. The summon choice buttons must spawn the entity and open its editor.
 */
package syvinia.minecraft.plugin.cobblemoneditor;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import dev.architectury.networking.NetworkManager;
import host.GameHost;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_437;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import syvinia.minecraft.plugin.cobblemoneditor.client.*;
import syvinia.minecraft.plugin.cobblemoneditor.network.SummonRequestC2SPacket;

class EditorItemJobTest extends GameTestBase {
    @BeforeEach
    void reset() throws Exception {
        // Each test starts at operator level 4 and not sneaking, because a test may leave the
        // player sneaking or at op 0.
        act("op 4", "stand");
    }

    private static class_437 opens(String... lines) throws Exception {
        host.client.method_1507(null);
        act(lines);
        return screen();
    }

    private static class_1297 newest() {
        List<class_1297> all = host.server.overworld().entities();
        // Relies on a newly added entity being last in the world's entity list.
        return all.get(all.size() - 1);
    }

    private static class_1297 summon(String kind) {
        // Asks the server to spawn at (3.5, 64, 0.5), then delivers queued packets so the entity
        // exists before it is looked up.
        NetworkManager.sendToServer(new SummonRequestC2SPacket(kind, 3.5, 64, 0.5));
        host.flush();
        return newest();
    }

    @Test
    void editorItemsOpenTheRightEditor() throws Exception {
        class_1297 pokemon = summon("pokemon"), npc = summon("trainer");
        assertInstanceOf(InfoEditorScreen.class, opens("hold cobblemoneditor:edit", "attack " + pokemon.method_5667()));
        assertTrue(EditorState.isEntityMode);
        assertEquals(pokemon.method_5667(), EditorState.entityUUID);
        assertInstanceOf(TrainerEditorScreen.class, opens("hold cobblemoneditor:shanque", "attack " + npc.method_5667()));
        assertEquals(npc.method_5667(), EditorState.trainerUUID);
        assertInstanceOf(PartySelectScreen.class, opens("hold cobblemoneditor:yuazer", "attack Target"));
        assertEquals(GameHost.TARGET_UUID, EditorState.targetUUID);
        assertInstanceOf(PartySelectScreen.class, opens("hold cobblemoneditor:chong", "use"));
        assertEquals(GameHost.OP_UUID, EditorState.targetUUID);
        // Sneaking while using the item in the air opens the summon choice instead of a party
        // browser.
        assertInstanceOf(SummonChoiceScreen.class, opens("hold cobblemoneditor:161518", "sneak", "use"));
        // The player still holds the previous item and is still sneaking, since opens resets
        // neither; using it on a block also opens the choice.
        assertInstanceOf(SummonChoiceScreen.class, opens("useblock 2 63 2 up"));

        // Each setup removes one precondition: the stick replaces the editor item, and op 0 keeps
        // the item but drops the rights; reset restores the op level before the next test.
        for (String setup : new String[] {"hold minecraft:stick", "op 0"}) {
            act("stand", "hold cobblemoneditor:edit", setup);
            assertNull(opens("attack " + pokemon.method_5667()), setup);
            assertNull(opens("attack Target"), setup);
            assertNull(opens("use"), setup);
            assertNull(opens("sneak", "useblock 2 63 2 up"), setup);
        }
    }

    @Test
    void summonChoiceSpawnsAndOpensEditor() throws Exception {
        // No stand follows, so the later plain use still happens while sneaking and reopens the
        // choice screen.
        act("hold cobblemoneditor:edit", "sneak", "use");
        press(tr("gui.cobblemoneditor.button.summon_pokemon"));
        PokemonEntity pokemon = assertInstanceOf(PokemonEntity.class, newest());
        assertInstanceOf(InfoEditorScreen.class, screen());
        assertEquals(pokemon.method_5667(), EditorState.entityUUID);

        act("use");
        press(tr("gui.cobblemoneditor.button.summon_trainer"));
        NPCEntity npc = assertInstanceOf(NPCEntity.class, newest());
        // The summoned trainer gets some level in 5..50, so only the range is checked.
        assertTrue(npc.getLevel() >= 5 && npc.getLevel() <= 50, "level " + npc.getLevel());
        assertInstanceOf(TrainerEditorScreen.class, screen());
        assertEquals(npc.method_5667(), EditorState.trainerUUID);
    }

    /**
     * Buttons are found by translated label, so the test follows the loaded language file.
     */
    private static String tr(String key) {
        return net.minecraft.class_2561.method_43471(key).getString();
    }
}
