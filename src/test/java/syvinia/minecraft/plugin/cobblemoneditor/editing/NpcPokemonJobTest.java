/*
 * Summons a trainer NPC with a SummonRequestC2SPacket and opens its first party slot in the info
 * editor. It types level 33 and, on the next page, friendship 77. After Done it checks the NPC's
 * own party Pokémon, the screen shown and the trainer data cached in EditorState.
 */
package syvinia.minecraft.plugin.cobblemoneditor.editing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.npc.NPCEntity;

import org.junit.jupiter.api.Test;

import syvinia.minecraft.plugin.cobblemoneditor.client.EditorState;
import syvinia.minecraft.plugin.cobblemoneditor.client.InfoEditorScreen;
import syvinia.minecraft.plugin.cobblemoneditor.client.TrainerEditorScreen;
import syvinia.minecraft.plugin.cobblemoneditor.network.SummonRequestC2SPacket;

class NpcPokemonJobTest extends EditorTestSupport {
    @Test
    void npcPartyPokemon() throws Exception {
        send(new SummonRequestC2SPacket(SummonRequestC2SPacket.KIND_TRAINER, 3, 64, 3));
        // The NPC is found by the UUID the summon left in EditorState.trainerUUID, so the summon
        // must come first.
        NPCEntity npc = (NPCEntity) host.findEntity(EditorState.trainerUUID.toString());
        // At most two presses: the loop stops once another screen is shown, so a filled slot takes
        // one press.
        for (int i = 0; i < 2 && screen() instanceof TrainerEditorScreen; i++) // "+ Add" if the slot is empty, then edit
            press("1. ");
        assertInstanceOf(InfoEditorScreen.class, screen());
        assertTrue(EditorState.isNpcPokemonMode);
        type(1, "33");
        press("More >");
        type(3, "77");
        press("Done");
        assertEquals(33, npc.getParty().get(0).getLevel());
        assertEquals(77, npc.getParty().get(0).getFriendship());
        assertInstanceOf(TrainerEditorScreen.class, screen());
        assertEquals(33, EditorState.trainerData.party[0].level);
    }
}
