/*
 * Builds the JSON text that describes one NPC entity for the editor: identity, level and skill,
 * battle settings, effective interaction, config variables with current values, the saved dialogue
 * draft, aspects and skin, six party slots and, optionally, every registered NPC class. Values the
 * entity lacks fall back to its NPC class (skill, interaction) or to empty strings, so every key
 * is written on every call.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import com.cobblemon.mod.common.api.npc.NPCClass;
import com.cobblemon.mod.common.api.npc.NPCClasses;
import com.cobblemon.mod.common.api.npc.configuration.MoLangConfigVariable;
import com.cobblemon.mod.common.api.npc.configuration.NPCBattleConfiguration;
import com.cobblemon.mod.common.api.npc.configuration.interaction.CustomScriptNPCInteractionConfiguration;
import com.cobblemon.mod.common.api.npc.configuration.interaction.DialogueNPCInteractionConfiguration;
import com.cobblemon.mod.common.api.npc.configuration.interaction.ScriptNPCInteractionConfiguration;
import com.cobblemon.mod.common.api.storage.party.NPCPartyStore;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

import syvinia.minecraft.plugin.cobblemoneditor.npc.CustomDialogueStore;

/**
 * 训练家 NPC 数据序列化工具类，输出 TrainerEditorData.fromJson 读取的结构。
 */
public class TrainerDataSerializer {

    /**
     * The party array always has exactly this many entries, with JsonNull for empty slots.
     */
    private static final int PARTY_SLOT_COUNT = 6;

    /** 打开编辑器时使用：附带全部 NPC 职业列表。 */
    public static String serializeTrainerData(NPCEntity npc) {
        return serializeTrainerData(npc, true);
    }

    /**
     * With includeClasses false, allClasses is still written but stays an empty array.
     */
    public static String serializeTrainerData(NPCEntity npc, boolean includeClasses) {
        JsonObject root = new JsonObject();
        root.addProperty("entityUUID", npc.method_5667().toString());
        root.addProperty("name", npc.method_5477().getString());
        root.addProperty("classId", npc.getNpc().getId().toString());
        class_2960 forced = npc.getForcedResourceIdentifier();
        // No forced resource is written as an empty string rather than omitted.
        root.addProperty("resourceId", forced != null ? forced.toString() : "");
        root.addProperty("level", npc.getLevel());
        Integer skill = npc.getSkill();
        // Uses the entity's own skill when set, otherwise the class default.
        root.addProperty("skill", skill != null ? skill : npc.getNpc().getSkill());
        NPCBattleConfiguration battle = npc.getBattleConfiguration();
        root.addProperty("canChallenge", battle.getCanChallenge());
        root.addProperty("simultaneousBattles", battle.getSimultaneousBattles());
        root.addProperty("healAfterwards", battle.getHealAfterwards());
        root.addProperty("hideNameTag", npc.getHideNameTag());
        root.addProperty("renderScale", npc.getRenderScale());

        // 交互：实体自身未设置时继承职业的交互
        var own = npc.getInteraction();
        // interactionInherited is true whenever the entity has no interaction of its own; type
        // stays "none" when neither entity nor class has a recognized interaction.
        var effective = own != null ? own : npc.getNpc().getInteraction();
        String type = "none";
        String value = "";
        if (effective instanceof DialogueNPCInteractionConfiguration dialogue) {
            type = "dialogue";
            value = dialogue.getDialogue() != null ? dialogue.getDialogue().toString() : "";
        } else if (effective instanceof ScriptNPCInteractionConfiguration script) {
            type = "script";
            value = script.getScript() != null ? script.getScript().toString() : "";
        } else if (effective instanceof CustomScriptNPCInteractionConfiguration custom) {
            type = "custom_script";
            value = custom.getScript() != null ? custom.getScript().toString() : "";
        }
        root.addProperty("interactionInherited", own == null);
        root.addProperty("interactionType", type);
        root.addProperty("interactionValue", value);

        // 配置变量：与 EditTrainerHandler.findVariable 相同的查找顺序，同名只取第一个
        JsonArray vars = new JsonArray();
        Set<String> seen = new HashSet<>();
        List<MoLangConfigVariable> all = new ArrayList<>();
        // Entity variables come before class config, and seen.add returns false for repeated
        // names, so the first definition wins.
        npc.getRegisteredVariables().forEach(all::add);
        npc.getNpc().getConfig().forEach(all::add);
        for (MoLangConfigVariable v : all) {
            if (!seen.add(v.getVariableName())) continue;
            JsonObject vObj = new JsonObject();
            vObj.addProperty("name", v.getVariableName());
            vObj.addProperty("displayName", v.getDisplayName());
            vObj.addProperty("type", v.getType().name());
            var current = npc.getConfig().getMap().get(v.getVariableName());
            // A missing value shows the variable's default; a BOOLEAN stored as 1.0 becomes "true"
            // and 0.0 becomes "false"; other types use asString.
            String shown = current == null ? v.getDefaultValue()
                    : "BOOLEAN".equals(v.getType().name()) ? String.valueOf(current.asDouble() != 0) : current.asString();
            vObj.addProperty("value", shown);
            vars.add(vObj);
        }
        root.add("configVars", vars);
        // Empty string when no draft file exists for this NPC.
        root.addProperty("dialogueDraft", CustomDialogueStore.loadDraft(npc));

        JsonArray aspects = new JsonArray();
        for (String aspect : npc.getAppliedAspects()) aspects.add(aspect);
        root.add("aspects", aspects);
        String skin = npc.getPlayerTextureUsername();
        root.addProperty("playerSkin", skin != null ? skin : "");

        NPCPartyStore store = npc.getParty();
        root.addProperty("hasFixedParty", store != null);
        JsonArray party = new JsonArray();
        for (int i = 0; i < PARTY_SLOT_COUNT; i++) {
            // Without a party store, all six slots are JsonNull and hasFixedParty is false.
            Pokemon p = store != null ? store.get(i) : null;
            party.add(p != null ? PokemonDataSerializer.serializeListEntry(p) : JsonNull.INSTANCE);
        }
        root.add("party", party);

        JsonArray classes = new JsonArray();
        if (includeClasses) {
            List<NPCClass> sorted = new ArrayList<>(NPCClasses.getClasses());
            // Sorting by the id string gives the client the same order on every call.
            sorted.sort(Comparator.comparing(cls -> cls.getId().toString()));
            for (NPCClass cls : sorted) {
                JsonObject cObj = new JsonObject();
                cObj.addProperty("id", cls.getId().toString());
                // Only the first name is sent; a class with no names gets an empty name.
                class_2561 first = cls.getNames().isEmpty() ? null : cls.getNames().iterator().next();
                cObj.addProperty("name", first != null ? first.getString() : "");
                classes.add(cObj);
            }
        }
        root.add("allClasses", classes);
        return root.toString();
    }
}
