// Stand-in for Cobblemon's Dialogue: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.dialogue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.class_2960;

/**
 * A dialogue as Cobblemon's JSON gives it:
 * {"speakers": {"<id>": {"name": TEXT, "face": "<molang>" | {"type": "artificial", "modelType": "npc"|"pokemon",
 *                                                       "identifier": "<id>", "aspects": [..], "isLeftSide": bool}}},
 *  "pages": [{"id": "<page id>", "speaker": "<speaker id>", "lines": [TEXT, ...],
 *             "input": {"type": "option", "options": [{"text": TEXT, "value": "<v>", "action": "<molang>" | ["<molang>", ...]}]}}],
 *  "escapeAction": "<molang>"}
 * TEXT is a string or {"type": "expression", "expression": "<molang>"} (kept as its source) or {"text": "..."}.
 * Options may be left out (the page just advances); actions are kept as MoLang text, nothing runs them here.
 */
public final class Dialogue {
    /** a MoLang face (expression set) or an artificial one (model type, identifier, aspects, side) */
    public record Face(String expression, String modelType, class_2960 identifier, Set<String> aspects, boolean isLeftSide) {}
    public record Speaker(String name, Face face) {}
    public record Option(String text, String value, List<String> actions) {}
    public record Page(String id, String speaker, List<String> lines, List<Option> options) {}

    private final Map<String, Speaker> speakers = new LinkedHashMap<>();
    private final List<Page> pages = new ArrayList<>();

    /** throws IllegalArgumentException (or gson's IllegalStateException) on a dialogue Cobblemon would refuse */
    public Dialogue(JsonObject json) {
        if (json.has("speakers")) for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("speakers").entrySet()) {
            JsonObject s = e.getValue().getAsJsonObject();
            speakers.put(e.getKey(), new Speaker(s.has("name") ? text(s.get("name")) : null, s.has("face") ? face(s.get("face")) : null));
        }
        if (!json.has("pages") || json.getAsJsonArray("pages").isEmpty()) throw new IllegalArgumentException("A dialogue needs pages");
        Set<String> ids = new HashSet<>();
        for (JsonElement pe : json.getAsJsonArray("pages")) {
            JsonObject p = pe.getAsJsonObject();
            String id = p.has("id") ? p.get("id").getAsString() : "page" + pages.size();
            if (!ids.add(id)) throw new IllegalArgumentException("Duplicate dialogue page id " + id);
            String speaker = p.has("speaker") && !p.get("speaker").isJsonNull() ? p.get("speaker").getAsString() : null;
            if (speaker != null && !speakers.containsKey(speaker)) throw new IllegalArgumentException("Unknown speaker " + speaker);
            List<String> lines = new ArrayList<>();
            if (p.has("lines")) for (JsonElement l : p.getAsJsonArray("lines")) lines.add(text(l));
            List<Option> options = new ArrayList<>();
            JsonObject input = p.has("input") ? p.getAsJsonObject("input") : null;
            if (input != null && input.has("options")) for (JsonElement oe : input.getAsJsonArray("options")) {
                JsonObject o = oe.getAsJsonObject();
                List<String> actions = new ArrayList<>();
                JsonElement a = o.get("action");
                if (a != null && a.isJsonArray()) a.getAsJsonArray().forEach(x -> actions.add(x.getAsString()));
                else if (a != null) actions.add(a.getAsString());
                options.add(new Option(text(o.get("text")), o.has("value") ? o.get("value").getAsString() : String.valueOf(options.size()), actions));
            }
            pages.add(new Page(id, speaker, lines, options));
        }
    }

    private static Face face(JsonElement e) {
        if (e.isJsonPrimitive()) return new Face(e.getAsString(), null, null, Set.of(), false);
        JsonObject o = e.getAsJsonObject();
        if (!"artificial".equals(o.get("type").getAsString())) throw new IllegalArgumentException("Unknown face type " + o.get("type"));
        Set<String> aspects = new HashSet<>();
        if (o.has("aspects")) o.getAsJsonArray("aspects").forEach(a -> aspects.add(a.getAsString()));
        return new Face(null, o.get("modelType").getAsString(), class_2960.method_60654(o.get("identifier").getAsString()), aspects,
                o.has("isLeftSide") && o.get("isLeftSide").getAsBoolean());
    }

    private static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) throw new IllegalArgumentException("Missing dialogue text");
        if (e.isJsonPrimitive()) return e.getAsString();
        JsonObject o = e.getAsJsonObject();
        return o.has("expression") ? o.get("expression").getAsString() : o.get("text").getAsString();
    }

    public List<Page> getPages() { return pages; }
}
