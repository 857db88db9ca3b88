/*
 * Sends edit packets straight to the server, without the client screens, to see which edits the
 * handlers refuse and how they apply abilities and aspects. Refusals are checked by comparing
 * serialized snapshots of the target's party and PC, and of an NPC's party, taken before and
 * after.
 */
package syvinia.minecraft.plugin.cobblemoneditor.editing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import host.GameHost;

import java.util.Set;

import org.junit.jupiter.api.Test;

import syvinia.minecraft.plugin.cobblemoneditor.client.EditorState;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditNpcPokemonC2SPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditPokemonC2SPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditTrainerC2SPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.PokemonDataSerializer;
import syvinia.minecraft.plugin.cobblemoneditor.network.SummonRequestC2SPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.TrainerDataSerializer;

class EditHandlerRulesTest extends EditorTestSupport {
    /**
     * Always edits the target player's party at the given slot, with box 0.
     */
    static void edit(int slot, String field, String value) {
        send(new EditPokemonC2SPacket(GameHost.TARGET_UUID, EditPokemonC2SPacket.STORE_PARTY, 0, slot, field, value));
    }

    @Test
    void refusedEditsChangeNothing() throws Exception {
        // The summon sets EditorState.trainerUUID on the client, which is how the new NPC is
        // found.
        send(new SummonRequestC2SPacket(SummonRequestC2SPacket.KIND_TRAINER, 3, 64, 3));
        NPCEntity npc = (NPCEntity) host.findEntity(EditorState.trainerUUID.toString());
        send(new EditTrainerC2SPacket(npc.method_5667(), "party_add", "0"));
        // Snapshots are taken after the NPC's party is filled, so only the edits below are
        // compared.
        String players = PokemonDataSerializer.serializePartyData(host.target), trainer = TrainerDataSerializer.serializeTrainerData(npc);
        // Without operator rights, both the player edit and the NPC edit must be refused.
        act("op 0");
        edit(0, "level", "77");
        send(new EditNpcPokemonC2SPacket(npc.method_5667(), 0, "level", "77"));
        act("op 4");
        // With rights back, each of these must still be refused: an IV field name padded with 30
        // zeros, a nickname of 4097 characters, an unknown field, and a non-numeric level.
        edit(0, "iv_" + "0".repeat(30), "7");
        edit(0, "nickname", "x".repeat(4097));
        edit(0, "unknown", "77");
        edit(0, "level", "abc");
        assertTrue(players.equals(PokemonDataSerializer.serializePartyData(host.target)), "Target's party or PC changed");
        assertTrue(trainer.equals(TrainerDataSerializer.serializeTrainerData(npc)), "the NPC's party changed");
    }

    @Test
    void abilityOutsideTheFormIsForced() {
        Pokemon p = party(1);
        Set<String> offered = new java.util.HashSet<>();
        p.getForm().getAbilities().forEach(a -> offered.add(a.getTemplate().getName()));
        // The first registered ability the form does not offer, so it cannot count as a normal
        // choice.
        String other = Abilities.all().stream().map(a -> a.getName()).filter(n -> !offered.contains(n)).findFirst().get();
        edit(1, "ability", other);
        assertEquals(other, p.getAbility().getName());
        assertTrue(p.getAbility().getForced());
    }

    @Test
    void aspectsSetPicksTheFeatureChoiceAndForcesTheRest() {
        edit(1, "species", "cobblemon:shellos");
        // Comma-separated aspects: east-sea must select the East form, and glowing must become the
        // only forced aspect.
        edit(1, "aspects_set", "east-sea, glowing");
        Pokemon p = party(1);
        assertEquals("East", p.getForm().getName());
        assertTrue(p.getAspects().contains("east-sea"));
        assertEquals(Set.of("glowing"), p.getForcedAspects());
    }
}
