/*
 * Holds the client's copy of a trainer NPC's editable settings, its fixed party of up to six
 * PokemonListEntry slots and the list of selectable NPC classes, built by the static fromJson
 * factory from one JSON object. The nested ConfigVar and NpcClassInfo classes parse the
 * config-variable and class entries inside that object. Several keys are optional and fall back to
 * defaults, mostly the field initializers' values. The remaining keys are required and throw when
 * missing.
 */
package syvinia.minecraft.plugin.cobblemoneditor.editor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import syvinia.minecraft.plugin.cobblemoneditor.client.PokemonListEntry;

/**
 * Client-side editable data for a trainer NPC entity.
 * Deserialized from server JSON.
 */
public class TrainerEditorData {
    public UUID entityUUID;
    public String name;
    public String classId;
    public String resourceId = "";
    public int level;
    public int skill;
    public boolean canChallenge;
    public boolean simultaneousBattles;
    public boolean healAfterwards;
    public boolean hideNameTag;
    public float renderScale;

    public boolean interactionInherited = true;
    public String interactionType = "none";
    public String interactionValue = "";
    public List<ConfigVar> configVars = new ArrayList<>();
    public String dialogueDraft = "";

    public List<String> aspects = new ArrayList<>();
    public String playerSkin = "";

    public boolean hasFixedParty;
    /** Nullable entries — null means empty slot */
    public PokemonListEntry[] party = new PokemonListEntry[6];

    public List<NpcClassInfo> allClasses = new ArrayList<>();

    public static class ConfigVar {
        public String name;
        public String displayName;
        public String type;
        public String value;

        public static ConfigVar fromJson(JsonObject obj) {
            ConfigVar v = new ConfigVar();
            v.name = obj.get("name").getAsString();
            v.displayName = obj.get("displayName").getAsString();
            v.type = obj.get("type").getAsString();
            v.value = obj.get("value").getAsString();
            return v;
        }
    }

    public static class NpcClassInfo {
        public String id;
        public String name;
        /**
         * fromJson never sets this, so every parsed class starts with false.
         */
        public boolean createNew = false;

        public static NpcClassInfo fromJson(JsonObject obj) {
            NpcClassInfo info = new NpcClassInfo();
            info.id = obj.get("id").getAsString();
            // A missing or JSON-null name becomes an empty string, while id is required.
            info.name = obj.has("name") && !obj.get("name").isJsonNull() ? obj.get("name").getAsString() : "";
            return info;
        }
    }

    public static TrainerEditorData fromJson(JsonObject root) {
        TrainerEditorData data = new TrainerEditorData();
        // A malformed UUID string makes UUID.fromString throw IllegalArgumentException, which
        // aborts the whole parse.
        data.entityUUID = UUID.fromString(root.get("entityUUID").getAsString());
        data.name = root.get("name").getAsString();
        data.classId = root.get("classId").getAsString();
        data.resourceId = root.has("resourceId") ? root.get("resourceId").getAsString() : "";
        data.level = root.get("level").getAsInt();
        data.skill = root.get("skill").getAsInt();
        data.canChallenge = root.get("canChallenge").getAsBoolean();
        // Absent keys take these defaults: simultaneousBattles false, healAfterwards true and
        // interactionInherited true. A key that is present must hold a boolean.
        data.simultaneousBattles = root.has("simultaneousBattles") && root.get("simultaneousBattles").getAsBoolean();
        data.healAfterwards = !root.has("healAfterwards") || root.get("healAfterwards").getAsBoolean();
        data.hideNameTag = root.get("hideNameTag").getAsBoolean();
        data.renderScale = root.get("renderScale").getAsFloat();
        data.interactionInherited = !root.has("interactionInherited") || root.get("interactionInherited").getAsBoolean();
        // Only a has check guards these strings, so an absent key gives the default but a present
        // key must hold a string.
        data.interactionType = root.has("interactionType") ? root.get("interactionType").getAsString() : "none";
        data.interactionValue = root.has("interactionValue") ? root.get("interactionValue").getAsString() : "";
        data.dialogueDraft = root.has("dialogueDraft") ? root.get("dialogueDraft").getAsString() : "";

        // configVars is optional and stays empty when absent, whereas aspects below is required.
        data.configVars = new ArrayList<>();
        if (root.has("configVars")) {
            for (JsonElement e : root.getAsJsonArray("configVars")) {
                data.configVars.add(ConfigVar.fromJson(e.getAsJsonObject()));
            }
        }

        data.aspects = new ArrayList<>();
        JsonArray aspectsArr = root.getAsJsonArray("aspects");
        for (JsonElement e : aspectsArr) {
            data.aspects.add(e.getAsString());
        }

        data.playerSkin = root.has("playerSkin") ? root.get("playerSkin").getAsString() : "";

        data.hasFixedParty = root.get("hasFixedParty").getAsBoolean();
        JsonArray partyArr = root.getAsJsonArray("party");
        // At most six slots are read. With a three-entry array, slots 3 to 5 stay null, which
        // marks them empty, and any entries after the sixth are ignored. A JSON null also leaves
        // its slot empty.
        for (int i = 0; i < 6 && i < partyArr.size(); i++) {
            JsonElement e = partyArr.get(i);
            data.party[i] = e.isJsonNull() ? null : PokemonListEntry.fromJson(e.getAsJsonObject());
        }

        data.allClasses = new ArrayList<>();
        // allClasses is required, and it must hold an array of objects that each have an id.
        JsonArray classesArr = root.getAsJsonArray("allClasses");
        for (JsonElement e : classesArr) {
            data.allClasses.add(NpcClassInfo.fromJson(e.getAsJsonObject()));
        }

        return data;
    }
}
