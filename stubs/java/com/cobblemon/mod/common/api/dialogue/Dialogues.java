// Stand-in for Cobblemon's Dialogues: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.dialogue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_2960;

/** The dialogue registry: dialogues by id, as DialogueNPCInteractionConfiguration names them. */
public final class Dialogues {
    public static final Dialogues INSTANCE = new Dialogues();
    private static final Map<class_2960, Dialogue> DIALOGUES = new LinkedHashMap<>();
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Dialogue.class, (JsonDeserializer<Dialogue>) (json, type, ctx) -> new Dialogue(json.getAsJsonObject())).create();

    private Dialogues() {}

    /** reads Dialogue.class from the dialogue JSON (see Dialogue) */
    public Gson getGson() { return GSON; }
    /** the registry itself: put to register (adds or replaces) */
    public static Map<class_2960, Dialogue> getDialogues() { return DIALOGUES; }
}
