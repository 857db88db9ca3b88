/*
 * Holds the summary fields of one Pokémon for list display, built either from a JSON object or
 * from a full PokemonEditorData.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;

/**
 * PC 与训练家队伍列表中的宝可梦精简数据（对应 PokemonDataSerializer.serializeListEntry）。
 */
public class PokemonListEntry {
    public String speciesId;
    public String displayName;
    public int level;
    public boolean shiny;
    public List<String> aspects = new ArrayList<>();

    public static PokemonListEntry fromJson(JsonObject obj) {
        PokemonListEntry entry = new PokemonListEntry();
        // speciesId, displayName, level and shiny are required: with Gson, a missing key makes get
        // return null and the following call throw.
        entry.speciesId = obj.get("speciesId").getAsString();
        entry.displayName = obj.get("displayName").getAsString();
        entry.level = obj.get("level").getAsInt();
        entry.shiny = obj.get("shiny").getAsBoolean();
        // aspects is optional and stays an empty list when absent.
        if (obj.has("aspects")) {
            for (JsonElement e : obj.getAsJsonArray("aspects")) entry.aspects.add(e.getAsString());
        }
        return entry;
    }

    /** 由完整编辑数据生成列表条目（编辑同步后刷新 PC 格子用）。 */
    public static PokemonListEntry fromEditorData(PokemonEditorData data) {
        PokemonListEntry entry = new PokemonListEntry();
        entry.speciesId = data.speciesId;
        entry.displayName = data.displayName;
        entry.level = data.level;
        entry.shiny = data.shiny;
        // Copies the list so that later changes to the entry's aspects do not alter the editor
        // data.
        entry.aspects = new ArrayList<>(data.aspects);
        return entry;
    }
}
