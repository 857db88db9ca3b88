// Stand-in for Cobblemon's NPCClass: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.npc;

import com.cobblemon.mod.common.api.npc.configuration.MoLangConfigVariable;
import com.cobblemon.mod.common.api.npc.configuration.NPCBattleConfiguration;
import com.cobblemon.mod.common.api.npc.configuration.NPCInteractionConfiguration;
import com.cobblemon.mod.common.api.npc.configuration.interaction.CustomScriptNPCInteractionConfiguration;
import com.cobblemon.mod.common.api.npc.configuration.interaction.DialogueNPCInteractionConfiguration;
import com.cobblemon.mod.common.api.npc.configuration.interaction.NoneNPCInteractionConfiguration;
import com.cobblemon.mod.common.api.npc.configuration.interaction.ScriptNPCInteractionConfiguration;
import com.cobblemon.mod.common.api.npc.partyproviders.SimplePartyProvider;
import com.cobblemon.mod.common.util.MoLangExtensionsKt;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

/**
 * An NPC class read from JSON: resourceIdentifier, names, skill, autoHealParty,
 * battleConfiguration {canChallenge, simultaneousBattles, healAfterwards}, interaction {type, dialogue | script},
 * config [{variableName, displayName, type, defaultValue}], party {type "simple", pokemon}.
 */
public final class NPCClass {
    private final class_2960 id, resourceIdentifier;
    private final List<class_5250> names = new ArrayList<>();
    private final int skill;
    private final boolean autoHealParty;
    private final NPCBattleConfiguration battleConfiguration = new NPCBattleConfiguration();
    private final NPCInteractionConfiguration interaction;
    private final List<MoLangConfigVariable> config = new ArrayList<>();
    private final NPCPartyProvider party;

    public NPCClass(class_2960 id, JsonObject json) {
        this.id = id;
        resourceIdentifier = json.has("resourceIdentifier") ? class_2960.method_60654(json.get("resourceIdentifier").getAsString()) : id;
        if (json.has("names")) for (JsonElement e : json.getAsJsonArray("names")) names.add(class_2561.method_43470(e.getAsString()));
        skill = json.has("skill") ? json.get("skill").getAsInt() : 0;
        autoHealParty = json.has("autoHealParty") && json.get("autoHealParty").getAsBoolean();
        if (json.has("battleConfiguration")) {
            JsonObject b = json.getAsJsonObject("battleConfiguration");
            if (b.has("canChallenge")) battleConfiguration.setCanChallenge(b.get("canChallenge").getAsBoolean());
            if (b.has("simultaneousBattles")) battleConfiguration.setSimultaneousBattles(b.get("simultaneousBattles").getAsBoolean());
            if (b.has("healAfterwards")) battleConfiguration.setHealAfterwards(b.get("healAfterwards").getAsBoolean());
        }
        interaction = json.has("interaction") ? readInteraction(json.getAsJsonObject("interaction")) : new NoneNPCInteractionConfiguration();
        if (json.has("config")) for (JsonElement e : json.getAsJsonArray("config")) {
            JsonObject v = e.getAsJsonObject();
            config.add(new MoLangConfigVariable(v.get("variableName").getAsString(), str(v, "displayName", v.get("variableName").getAsString()),
                    MoLangConfigVariable.MoLangVariableType.valueOf(str(v, "type", "TEXT").toUpperCase()), str(v, "defaultValue", "")));
        }
        if (json.has("party")) {
            JsonObject p = json.getAsJsonObject("party");
            // Only the "simple" party type is read here, and any other type throws; the mod also
            // has other party provider types.
            if (!str(p, "type", "simple").equals("simple")) throw new IllegalArgumentException("Unknown party type in NPC class " + id);
            List<String> pokemon = new ArrayList<>();
            for (JsonElement e : p.getAsJsonArray("pokemon")) pokemon.add(e.getAsString());
            party = new SimplePartyProvider(pokemon);
        } else party = null;
    }

    private static String str(JsonObject o, String key, String fallback) { return o.has(key) ? o.get(key).getAsString() : fallback; }

    private static NPCInteractionConfiguration readInteraction(JsonObject o) {
        switch (str(o, "type", "none")) {
            case "dialogue" -> { var c = new DialogueNPCInteractionConfiguration(); c.setDialogue(class_2960.method_60654(str(o, "dialogue", ""))); return c; }
            case "script" -> { var c = new ScriptNPCInteractionConfiguration(); c.setScript(class_2960.method_60654(str(o, "script", ""))); return c; }
            case "custom_script" -> { var c = new CustomScriptNPCInteractionConfiguration(); c.setScript(MoLangExtensionsKt.asExpressionLike(str(o, "script", ""))); return c; }
            case "none" -> { return new NoneNPCInteractionConfiguration(); }
            default -> throw new IllegalArgumentException("Unknown interaction type " + o.get("type"));
        }
    }

    public class_2960 getId() { return id; }
    public class_2960 getResourceIdentifier() { return resourceIdentifier; }
    public List<class_5250> getNames() { return names; }
    public int getSkill() { return skill; }
    public boolean getAutoHealParty() { return autoHealParty; }
    public NPCBattleConfiguration getBattleConfiguration() { return battleConfiguration; }
    public NPCInteractionConfiguration getInteraction() { return interaction; }
    public List<MoLangConfigVariable> getConfig() { return config; }
    /** null when the class gives no party */
    public NPCPartyProvider getParty() { return party; }
}
