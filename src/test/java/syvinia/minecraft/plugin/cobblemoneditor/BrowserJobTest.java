/*
 * Drives the party and PC browser through clicks at fixed GUI coordinates and checks where each
 * click leads. An empty party slot creates a Pokémon and opens its editor. The Drops tab shows the
 * drops of whichever species is selected. A typed search narrows the list, so list positions stop
 * matching party slots. Each test opens the browser with the command first, because the click
 * coordinates only mean something on that screen.
 */
package syvinia.minecraft.plugin.cobblemoneditor;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import org.junit.jupiter.api.Test;
import syvinia.minecraft.plugin.cobblemoneditor.client.EditorState;
import syvinia.minecraft.plugin.cobblemoneditor.client.InfoEditorScreen;

/** PartySelectScreen at GUI 427x240: list slot i centred at (79 + 27*(i%5), 67 + 27*(i/5)) (+13 in PC view), Edit at (346, 118). */
class BrowserJobTest extends GameTestBase {
    /**
     * Species id as namespace:path text, the same form the client mirror's speciesId is compared
     * against.
     */
    private static String species(Pokemon p) {
        return p.getSpecies().getResourceIdentifier().toString();
    }

    @Test
    void emptyPartySlotCreatesPokemonAndOpensIt() throws Exception {
        // x=133 is 79 + 27*2, so this clicks list slot 2, which the test treats as empty; the
        // click both creates a Pokémon in that party slot and opens the info editor on it.
        act("/cobblemonedit open Target", "click 133 67");
        Pokemon created = Cobblemon.INSTANCE.getStorage().getParty(host.target).get(2);
        assertNotNull(created);
        assertInstanceOf(InfoEditorScreen.class, screen());
        assertEquals(2, EditorState.selectedSlot);
        assertEquals(species(created), EditorState.party[2].speciesId);
    }

    /** The text the open screen draws in one frame. */
    private static List<String> drawnText() {
        // Renders one frame into a 427x240 drawing context whose text method records each string
        // instead of drawing it, so a test can read what the screen shows.
        List<String> text = new ArrayList<>();
        screen().method_25394(new class_332(427, 240, 1) {
            @Override
            public int method_51439(class_327 font, class_2561 c, int x, int y, int color, boolean shadow) {
                text.add(c.getString());
                return 0;
            }
        }, 0, 0, 0f);
        return text;
    }

    @Test
    void dropsTabListsTheSelectedSpeciesDrops() throws Exception {
        var party = Cobblemon.INSTANCE.getStorage().getParty(host.target);
        // Known species in slots 0 and 1 make the drops asserted below predictable.
        party.set(0, PokemonProperties.Companion.parse("bulbasaur").create());
        party.set(1, PokemonProperties.Companion.parse("pikachu").create());
        act("/cobblemonedit open Target", "click 79 67", "click 342 201"); // slot 0, then the Drops tab
        assertTrue(drawnText().contains("minecraft:wheat_seeds"));
        // x=106 is 79 + 27, list slot 1; the Drops tab stays open and must now list the second
        // species' drops.
        act("click 106 67");
        assertTrue(drawnText().contains("minecraft:redstone"));
    }

    @Test
    void searchFiltersTheList() throws Exception {
        var party = Cobblemon.INSTANCE.getStorage().getParty(host.target);
        // The query must not match slot 0's species, so slot 0 drops out of the filtered list.
        String q = species(party.get(0)).endsWith("pikachu") ? "squirtle" : "pikachu";
        party.set(1, PokemonProperties.Companion.parse(q).create());
        // After the query is typed, list position 0 (click 79 67) holds party slot 1, which is why
        // Edit opens slot 1 and not slot 0.
        act("/cobblemonedit open Target", "click 100 49", "type " + q, "click 79 67", "click 346 118");
        assertInstanceOf(InfoEditorScreen.class, screen());
        assertEquals(1, EditorState.selectedSlot);
    }
}
