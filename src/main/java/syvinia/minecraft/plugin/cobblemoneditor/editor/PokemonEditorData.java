/*
 * Holds the client's copy of one Pokemon's editable state, along with the option lists an editor
 * offers (moves, abilities, genders, feature forms), built by the static fromJson factory from one
 * JSON object. fromJson reads most keys directly, so a missing one throws and no partial object is
 * returned. A few optional keys fall back to null or leave their list empty. The nested NatureInfo
 * and BallInfo classes parse name and display-name pairs the same way.
 */
package syvinia.minecraft.plugin.cobblemoneditor.editor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Client-side editable data for a single Pokemon.
 * Deserialized from server JSON.
 */
public class PokemonEditorData {
    public String species;
    public String displayName;
    public int level;
    public String gender;
    public String natureName;
    public String natureDisplayName;
    public String abilityName;
    public String abilityDisplayName;
    public boolean shiny;
    public int friendship;
    public int currentHealth;
    public int maxHealth;
    public String nickname; // may be null
    public String ball;
    public String speciesId;
    public String originalTrainer; // may be null
    public String heldItem; // may be null
    public String propertiesString;
    public List<String> aspects = new ArrayList<>();
    /**
     * Both stat arrays are indexed 0 to 5, and a successful fromJson fills exactly six values into
     * each.
     */
    public int[] ivs = new int[6];
    public int[] evs = new int[6];
    public String[] moves = new String[4]; // null = empty slot
    /**
     * Parallel to moves: index i holds the display name for slot i, or null where the JSON entry
     * is null.
     */
    public String[] moveDisplayNames = new String[4];
    public List<String[]> availableMoves = new ArrayList<>(); // [name, displayName]
    public List<String[]> availableAbilities = new ArrayList<>(); // [name, displayName]
    public List<String> possibleGenders = new ArrayList<>();
    public List<String[]> featureForms = new ArrayList<>(); // [choice, aspect]

    /**
     * Required keys are read with get(...).getAsX(), so an absent key throws NullPointerException
     * and a value of the wrong kind throws from Gson.
     */
    public static PokemonEditorData fromJson(JsonObject obj) {
        PokemonEditorData data = new PokemonEditorData();
        data.species = obj.get("species").getAsString();
        data.displayName = obj.get("displayName").getAsString();
        data.level = obj.get("level").getAsInt();
        data.gender = obj.get("gender").getAsString();
        data.natureName = obj.get("natureName").getAsString();
        data.natureDisplayName = obj.get("natureDisplayName").getAsString();
        data.abilityName = obj.get("abilityName").getAsString();
        data.abilityDisplayName = obj.get("abilityDisplayName").getAsString();
        data.shiny = obj.get("shiny").getAsBoolean();
        data.friendship = obj.get("friendship").getAsInt();
        data.currentHealth = obj.get("currentHealth").getAsInt();
        data.maxHealth = obj.get("maxHealth").getAsInt();
        // For optional strings, an absent key and an explicit JSON null give the same result:
        // {"nickname":null} and {} both leave nickname null.
        data.nickname = obj.has("nickname") && !obj.get("nickname").isJsonNull() ? obj.get("nickname").getAsString()
                : null;
        data.ball = obj.get("ball").getAsString();
        data.speciesId = obj.get("speciesId").getAsString();
        data.originalTrainer = obj.has("originalTrainer") && !obj.get("originalTrainer").isJsonNull()
                ? obj.get("originalTrainer").getAsString()
                : null;
        data.heldItem = obj.has("heldItem") && !obj.get("heldItem").isJsonNull() ? obj.get("heldItem").getAsString()
                : null;
        data.propertiesString = obj.has("propertiesString") && !obj.get("propertiesString").isJsonNull()
                ? obj.get("propertiesString").getAsString()
                : null;

        // aspects is required, because getAsJsonArray returns null for an absent key and iterating
        // that null throws.
        JsonArray aspectsArr = obj.getAsJsonArray("aspects");
        for (JsonElement ae : aspectsArr) {
            data.aspects.add(ae.getAsString());
        }

        // Only indices 0 to 5 are read, so a shorter array throws IndexOutOfBoundsException and
        // entries past the sixth are ignored; evs below works the same way.
        JsonArray ivsArr = obj.getAsJsonArray("ivs");
        for (int i = 0; i < 6; i++) {
            data.ivs[i] = ivsArr.get(i).getAsInt();
        }

        JsonArray evsArr = obj.getAsJsonArray("evs");
        for (int i = 0; i < 6; i++) {
            data.evs[i] = evsArr.get(i).getAsInt();
        }

        // Four slots are read from two parallel arrays, and a JSON null in either array becomes
        // null in the matching slot. For example, moves [m, null, null, null] leaves slots 1 to 3
        // empty. Both arrays need at least four entries.
        JsonArray movesArr = obj.getAsJsonArray("moves");
        JsonArray moveNamesArr = obj.getAsJsonArray("moveDisplayNames");
        for (int i = 0; i < 4; i++) {
            data.moves[i] = movesArr.get(i).isJsonNull() ? null : movesArr.get(i).getAsString();
            data.moveDisplayNames[i] = moveNamesArr.get(i).isJsonNull() ? null : moveNamesArr.get(i).getAsString();
        }

        // If the key is absent, availableMoves stays empty; each element must be an object with
        // string name and displayName.
        if (obj.has("availableMoves")) {
            JsonArray availableMovesArr = obj.getAsJsonArray("availableMoves");
            for (JsonElement e : availableMovesArr) {
                JsonObject m = e.getAsJsonObject();
                data.availableMoves.add(new String[] { m.get("name").getAsString(), m.get("displayName").getAsString() });
            }
        }

        // Unlike the move list, abilities have no has check, so this key is required.
        JsonArray abilitiesArr = obj.getAsJsonArray("availableAbilities");
        for (JsonElement e : abilitiesArr) {
            JsonObject a = e.getAsJsonObject();
            data.availableAbilities.add(new String[] { a.get("name").getAsString(), a.get("displayName").getAsString() });
        }

        if (obj.has("possibleGenders")) {
            JsonArray gendersArr = obj.getAsJsonArray("possibleGenders");
            for (JsonElement e : gendersArr) {
                data.possibleGenders.add(e.getAsString());
            }
        }

        // This list is optional like possibleGenders, but each element needs both choice and
        // aspect strings or parsing throws.
        if (obj.has("featureForms")) {
            JsonArray featureFormsArr = obj.getAsJsonArray("featureForms");
            for (JsonElement e : featureFormsArr) {
                JsonObject f = e.getAsJsonObject();
                data.featureForms.add(new String[] { f.get("choice").getAsString(), f.get("aspect").getAsString() });
            }
        }

        return data;
    }

    /**
     * Info about a Cobblemon nature for UI display.
     */
    public static class NatureInfo {
        public String name;
        public String displayName;
        public String upStat; // may be null
        public String downStat; // may be null

        /**
         * The JSON keys up and down fill upStat and downStat, and an absent or null value gives
         * null; name and displayName are required.
         */
        public static NatureInfo fromJson(JsonObject obj) {
            NatureInfo info = new NatureInfo();
            info.name = obj.get("name").getAsString();
            info.displayName = obj.get("displayName").getAsString();
            info.upStat = obj.has("up") && !obj.get("up").isJsonNull() ? obj.get("up").getAsString() : null;
            info.downStat = obj.has("down") && !obj.get("down").isJsonNull() ? obj.get("down").getAsString() : null;
            return info;
        }
    }

    /**
     * Info about a Cobblemon ball type for UI display.
     */
    public static class BallInfo {
        public String name;
        public String displayName;

        public static BallInfo fromJson(JsonObject obj) {
            BallInfo info = new BallInfo();
            info.name = obj.get("name").getAsString();
            info.displayName = obj.get("displayName").getAsString();
            return info;
        }
    }
}
