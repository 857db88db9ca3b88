/*
 * Builds a cobblemon:trainer NPC in the overworld and sets its reward and rematch config variables
 * directly. It serializes the NPC with TrainerDataSerializer, reads the JSON back as
 * TrainerEditorData, and checks each variable's name and text value in order.
 */
package syvinia.minecraft.plugin.cobblemoneditor.trainer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.api.molang.MoValue;
import com.cobblemon.mod.common.api.npc.NPCClasses;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.google.gson.JsonParser;
import java.util.List;
import net.minecraft.class_2960;
import org.junit.jupiter.api.Test;
import syvinia.minecraft.plugin.cobblemoneditor.GameTestBase;
import syvinia.minecraft.plugin.cobblemoneditor.editor.TrainerEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.network.TrainerDataSerializer;

class TrainerDataSerializerTest extends GameTestBase {
    @Test
    void configVariablesComeBackAsTheEditorShowsThem() {
        NPCEntity npc = new NPCEntity(host.server.overworld());
        npc.setNpc(NPCClasses.getByIdentifier(class_2960.method_60654("cobblemon:trainer")));
        npc.initialize(33);
        npc.getConfig().setDirectly("reward", MoValue.of(250));
        npc.getConfig().setDirectly("rematch", MoValue.of(1));
        // The test never sets greeting, yet it is listed ahead of the two variables set here;
        // rematch was set to 1 and comes back as true.
        TrainerEditorData d = TrainerEditorData.fromJson(JsonParser.parseString(TrainerDataSerializer.serializeTrainerData(npc)).getAsJsonObject());
        // a boolean variable is shown as true or false
        assertEquals(List.of("greeting=Let's battle!", "reward=250", "rematch=true"), d.configVars.stream().map(v -> v.name + "=" + v.value).toList());
    }
}
