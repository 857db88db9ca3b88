/*
 * Edits a Pokémon entity through the entity editor screens, then checks the values on the entity
 * itself: ball, level, nature and friendship, and finally its removal from the world.
 */
package syvinia.minecraft.plugin.cobblemoneditor.editing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import org.junit.jupiter.api.Test;

import syvinia.minecraft.plugin.cobblemoneditor.client.EditorState;

class EntityEditorJobTest extends EditorTestSupport {
    @Test
    void entityEdits() throws Exception {
        // Level 5 at spawn makes the typed 60 a real change.
        PokemonEntity entity = PokemonProperties.Companion.parse("random level=5").createEntity(host.server.overworld());
        entity.method_5808(2.5, 64, 2.5, 0f, 0f);
        host.server.overworld().method_8649(entity);
        act("hold cobblemoneditor:edit", "attack " + entity.method_5667());
        assertTrue(EditorState.isEntityMode);
        press("Poké Ball");
        act("click 200 80"); // BallSelectScreen: the second row, Great Ball
        type(1, "60");
        press("More >");
        // Any nature but the current one, so the nature check below proves a change.
        String nature = EditorState.allNatures.stream().filter(n -> !n.name.equals(EditorState.entityPokemon.natureName)).findFirst().get().name;
        type(0, nature);
        type(3, "123");
        press("Back");
        assertEquals("cobblemon:great_ball", entity.getPokemon().getCaughtBall().getName().toString());
        assertEquals(nature, entity.getPokemon().getNature().getName().toString());
        assertEquals(60, entity.getPokemon().getLevel());
        assertEquals(123, entity.getPokemon().getFriendship());
        // The spaces around level=60 stop a longer value such as level=600 from matching.
        assertTrue(EditorState.entityPokemon.propertiesString.contains(" level=60 "));
        // After Back, the level box must show the saved value.
        assertEquals("60", box(1).method_1882());
        press("Remove");
        assertFalse(host.server.overworld().entities().contains(entity));
    }
}
