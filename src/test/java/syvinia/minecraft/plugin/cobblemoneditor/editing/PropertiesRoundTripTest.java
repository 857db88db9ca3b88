/*
 * Edits party slot 0 field by field, then applies the properties string the editor derived for it
 * to slot 1 as a single edit. It asserts that both Pokémon serialize to the same JSON, so the
 * string must carry every edited field, from species and aspects to an EV and a move.
 */
package syvinia.minecraft.plugin.cobblemoneditor.editing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

import syvinia.minecraft.plugin.cobblemoneditor.client.EditorState;
import syvinia.minecraft.plugin.cobblemoneditor.network.PokemonDataSerializer;

class PropertiesRoundTripTest extends EditorTestSupport {
    @Test
    void propertiesStringMakesTheSamePokemon() throws Exception {
        act("/cobblemonedit open Target");
        String[][] edits = {{"species", "cobblemon:shellos"}, {"aspects_set", "east-sea"}, {"level", "37"},
                {"nickname", "Shelly"}, {"original_trainer", "Ash"}, {"shiny", "true"}, {"ball", "cobblemon:great_ball"},
                {"held_item", "minecraft:redstone"}, {"friendship", "140"}, {"ev_2", "40"}, {"move_1", "thunderbolt"}};
        for (String[] e : edits) EditHandlerRulesTest.edit(0, e[0], e[1]);
        String properties = EditorState.party[0].propertiesString;
        EditHandlerRulesTest.edit(1, "properties", properties);
        // The properties string is the failure message, so a mismatch shows which string was
        // applied.
        assertEquals(json(0), json(1), properties);
    }

    private static JsonObject json(int slot) {
        JsonObject o = JsonParser.parseString(PokemonDataSerializer.serializeSinglePokemon(party(slot))).getAsJsonObject();
        // Only currentHealth is left out of the comparison; every other serialized field must
        // match.
        o.remove("currentHealth");
        return o;
    }
}
