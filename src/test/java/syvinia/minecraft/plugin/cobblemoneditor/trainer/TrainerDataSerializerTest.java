package syvinia.minecraft.plugin.cobblemoneditor.trainer;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.api.molang.MoValue;
import com.cobblemon.mod.common.api.npc.NPCClass;
import com.cobblemon.mod.common.api.npc.NPCClasses;
import com.cobblemon.mod.common.api.npc.configuration.NPCBattleConfiguration;
import com.cobblemon.mod.common.api.npc.configuration.interaction.ScriptNPCInteractionConfiguration;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.google.gson.JsonParser;
import java.util.List;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import org.junit.jupiter.api.Test;
import syvinia.minecraft.plugin.cobblemoneditor.GameTestBase;
import syvinia.minecraft.plugin.cobblemoneditor.editor.TrainerEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.network.TrainerDataSerializer;

class TrainerDataSerializerTest extends GameTestBase {
    @Test
    void trainerFieldsComeBackWithAndWithoutTheClassList() {
        NPCEntity npc = new NPCEntity(host.server.overworld());
        npc.setNpc(NPCClasses.getByIdentifier(class_2960.method_60654("cobblemon:trainer")));
        npc.initialize(33);
        npc.method_5665(class_2561.method_43470("Ash"));
        npc.setForcedResourceIdentifier(class_2960.method_60654("cobblemon:standard"));
        npc.setSkill(5);
        NPCBattleConfiguration battle = new NPCBattleConfiguration();
        battle.setSimultaneousBattles(true);
        battle.setHealAfterwards(false);
        npc.setBattle(battle);
        npc.setHideNameTag(true);
        npc.setRenderScale(1.5f);
        ScriptNPCInteractionConfiguration script = new ScriptNPCInteractionConfiguration();
        script.setScript(class_2960.method_60654("cobblemon:talk"));
        npc.setInteraction(script);
        npc.getConfig().setDirectly("reward", MoValue.of(250));
        npc.getConfig().setDirectly("rematch", MoValue.of(1));
        npc.getAppliedAspects().add("tiny");
        npc.loadTextureFromGameProfileName("Steve");
        List<String> allClasses = NPCClasses.getClasses().stream().map(NPCClass::getId).map(Object::toString).sorted().toList();

        for (boolean withClasses : new boolean[] {true, false}) {
            TrainerEditorData d = TrainerEditorData.fromJson(
                    JsonParser.parseString(TrainerDataSerializer.serializeTrainerData(npc, withClasses)).getAsJsonObject());
            assertEquals(List.of(npc.method_5667(), "Ash", "cobblemon:trainer", "cobblemon:standard", 33, 5),
                    List.of(d.entityUUID, d.name, d.classId, d.resourceId, d.level, d.skill));
            assertEquals(List.of(false, true, false, true, 1.5f), List.of(d.canChallenge, d.simultaneousBattles, d.healAfterwards, d.hideNameTag, d.renderScale));
            assertEquals(List.of(false, "script", "cobblemon:talk"), List.of(d.interactionInherited, d.interactionType, d.interactionValue));
            assertEquals(List.of("greeting=Let's battle!", "reward=250", "rematch=true"), d.configVars.stream().map(v -> v.name + "=" + v.value).toList());
            assertEquals(List.of(List.of("tiny"), "Steve", true), List.of(d.aspects, d.playerSkin, d.hasFixedParty));
            assertEquals(npc.getParty().get(1).getSpecies().getResourceIdentifier().toString(), d.party[1].speciesId);
            assertNull(d.party[2]);
            assertEquals(withClasses ? allClasses : List.of(), d.allClasses.stream().map(c -> c.id).toList());
        }
    }
}
