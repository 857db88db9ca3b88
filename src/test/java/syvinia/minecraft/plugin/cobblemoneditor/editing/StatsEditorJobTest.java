/*
 * Works the second editor page of the Target player's first party Pokémon and checks after Back
 * that the server's Pokemon holds each change: a different nature and ability, a held item,
 * friendship, an HP IV and an attack EV. It then uses both Max buttons and checks the IV and EV
 * arrays. It ends by showing that a nature the server refuses does not block a later friendship
 * edit.
 */
package syvinia.minecraft.plugin.cobblemoneditor.editing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Arrays;

import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

import syvinia.minecraft.plugin.cobblemoneditor.client.EditorState;
import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;

class StatsEditorJobTest extends EditorTestSupport {
    @Test
    void statsEdits() throws Exception {
        act("/cobblemonedit open Target", "click 79 67", "click 346 118");
        press("More >");
        PokemonEditorData d = EditorState.party[0];
        // Takes the first nature whose name differs from the current one, so typing it is a real
        // change; get throws if no other nature exists.
        String nature = EditorState.allNatures.stream().filter(n -> !n.name.equals(d.natureName)).findFirst().get().name;
        String ability = d.availableAbilities.stream().filter(a -> !a[0].equals(d.abilityName)).findFirst().get()[0];
        // Gives another value in 0..31: 14 gives 15, and 31 wraps to 0.
        int iv = (d.ivs[0] + 1) % 32;
        type(0, nature);
        type(1, ability);
        type(2, "minecraft:redstone");
        type(3, "200");
        type(4, String.valueOf(iv));
        type(7, "100");
        press("Back");
        Pokemon p = party(0);
        assertEquals(nature, p.getNature().getName().toString());
        assertEquals(ability, p.getAbility().getName());
        assertEquals("minecraft:redstone", class_7923.field_41178.method_10221(p.heldItem().method_7909()).toString());
        assertEquals(200, p.getFriendship());
        assertEquals(iv, p.getIvs().getOrDefault(Stats.HP));
        assertEquals(100, p.getEvs().getOrDefault(Stats.ATTACK));
        press("More >");
        press("Max", 0);
        press("Max", 1);
        assertArrayEquals(new int[] {31, 31, 31, 31, 31, 31}, EditorState.party[0].ivs);
        // Sorted, so the check holds whichever stats got the 252s; the three nonzero values add up
        // to 510.
        assertArrayEquals(new int[] {0, 0, 0, 6, 252, 252}, Arrays.stream(EditorState.party[0].evs).sorted().toArray());
        assertEquals(31, p.getIvs().getOrDefault(Stats.SPEED));
        type(0, "Grumpy");
        act("click 400 230"); // an empty spot saves: the unknown nature is refused, nothing is sent
        type(3, "99");
        press("Done");
        assertEquals(99, p.getFriendship());
    }
}
