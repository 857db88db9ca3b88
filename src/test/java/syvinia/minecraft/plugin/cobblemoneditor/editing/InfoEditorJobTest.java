/*
 * Edits the target player's party and PC Pokémon through the browser and info editor. Each test
 * then checks both the server's storage and the client mirror in EditorState. Edit boxes are
 * addressed by index, so the tests depend on the editor's widget order.
 */
package syvinia.minecraft.plugin.cobblemoneditor.editing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.pokemon.Pokemon;

import org.junit.jupiter.api.Test;

import syvinia.minecraft.plugin.cobblemoneditor.client.EditorState;
import syvinia.minecraft.plugin.cobblemoneditor.client.InfoEditorScreen;
import syvinia.minecraft.plugin.cobblemoneditor.client.PartySelectScreen;

class InfoEditorJobTest extends EditorTestSupport {
    // PartySelectScreen (GUI 427x240): party slot 0, PC box 1 slots 1 and 2, Edit, the arrow to the PC view
    private static final String SLOT_0 = "click 79 67", PC_SLOT_0 = "click 79 80", PC_SLOT_1 = "click 106 80",
            EDIT = "click 346 118", PC_VIEW = "click 138 36";

    @Test
    void partyPokemon() throws Exception {
        // Pikachu in slot 0 fixes which moves can be learned, so the partial name typed below has
        // a known match.
        Cobblemon.INSTANCE.getStorage().getParty(host.target).set(0, PokemonProperties.Companion.parse("pikachu").create());
        act("/cobblemonedit open Target", SLOT_0, EDIT);
        assertInstanceOf(InfoEditorScreen.class, screen());
        type(2, "Bob");
        // Presses the button whose label starts with two spaces; the shiny assertion below depends
        // on this press.
        press("  ");
        type(0, "Mewtwo");
        act("click 400 230"); // an empty spot saves: the unknown species is refused, nothing is sent
        type(1, "50");
        type(4, "thunder"); // part of a learnable move's name: Thunderbolt, not the move Thunder
        press("Done");
        Pokemon p = party(0);
        assertEquals(50, p.getLevel());
        assertEquals("Bob", p.getNickname().getString());
        assertTrue(p.getShiny());
        assertEquals("thunderbolt", p.getMoveSet().get(0).getName());
        assertTrue(EditorState.party[0].propertiesString.contains(" level=50 "));
        // Reopening fills the boxes from the refreshed mirror, which shows the client received the
        // saved values.
        act(SLOT_0, EDIT);
        assertEquals("50", box(1).method_1882());
        assertEquals("Bob", box(2).method_1882());
        // Removal must empty the slot on the server and return to the browser.
        press("Remove");
        assertNull(party(0));
        assertInstanceOf(PartySelectScreen.class, screen());
    }

    @Test
    void pcPokemon() throws Exception {
        // PC view entries sit 13 lower, and 67 + 13 = 80, so (79, 80) is the first slot of the
        // first box, position (0, 0).
        act("/cobblemonedit open Target", PC_VIEW, PC_SLOT_0, EDIT);
        assertEquals(EditorState.STORE_PC, EditorState.storeType);
        type(1, "42");
        press("Done");
        var pc = Cobblemon.INSTANCE.getStorage().getPC(host.target);
        assertEquals(42, pc.get(new PCPosition(0, 0)).getLevel());
        // The client mirror must be refreshed as well as the server's PC.
        assertEquals(42, EditorState.pcBoxes.get(0)[0].level);
        // x=106 is 79 + 27, the box's second slot, position (0, 1).
        act(PC_SLOT_1, EDIT);
        press("Remove");
        assertNull(pc.get(new PCPosition(0, 1)));
        assertNull(EditorState.pcBoxes.get(0)[1]);
    }
}
