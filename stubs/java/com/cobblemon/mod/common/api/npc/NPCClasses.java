// Stand-in for Cobblemon's NPCClasses: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.npc;

import com.google.gson.JsonParser;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class NPCClasses {
    public static final NPCClasses INSTANCE = new NPCClasses();
    private static final Map<class_2960, NPCClass> CLASSES = new LinkedHashMap<>();
    private static final Map<class_2960, NPCClass> BUILT_INS = new LinkedHashMap<>();
    private static final Random RANDOM = new Random();

    static {
        // This stub has only these two hard-coded classes; the mod reads its NPC classes from data
        // packs.
        builtIn("standard", "{\"resourceIdentifier\":\"cobblemon:standard\",\"names\":[\"Villager\",\"Traveller\"],"
                + "\"skill\":1,\"battleConfiguration\":{\"canChallenge\":false},\"interaction\":{\"type\":\"none\"}}");
        builtIn("trainer", "{\"resourceIdentifier\":\"cobblemon:trainer\",\"names\":[\"Youngster Joey\",\"Lass Dana\"],"
                + "\"skill\":3,\"autoHealParty\":true,\"battleConfiguration\":{\"canChallenge\":true,\"healAfterwards\":true},"
                + "\"interaction\":{\"type\":\"script\",\"script\":\"cobblemon:trainer_interact\"},"
                + "\"config\":[{\"variableName\":\"greeting\",\"displayName\":\"Greeting\",\"type\":\"TEXT\",\"defaultValue\":\"Let's battle!\"},"
                + "{\"variableName\":\"reward\",\"displayName\":\"Prize money\",\"type\":\"NUMBER\",\"defaultValue\":\"100\"},"
                + "{\"variableName\":\"rematch\",\"displayName\":\"Allow rematch\",\"type\":\"BOOLEAN\",\"defaultValue\":\"false\"}],"
                + "\"party\":{\"type\":\"simple\",\"pokemon\":[\"pikachu\",\"random\"]}}");
    }

    private NPCClasses() {}

    private static void builtIn(String path, String json) {
        class_2960 id = class_2960.method_60655("cobblemon", path);
        CLASSES.put(id, parse(new StringReader(json), id));
        BUILT_INS.putAll(CLASSES);
    }

    public static NPCClass getByIdentifier(class_2960 id) { return CLASSES.get(id); }
    public static Collection<NPCClass> getClasses() { return CLASSES.values(); }

    /** null when there are no classes */
    public static NPCClass random() {
        List<NPCClass> all = new ArrayList<>(CLASSES.values());
        return all.isEmpty() ? null : all.get(RANDOM.nextInt(all.size()));
    }

    /** replaces the whole registry, ordered by id */
    public static void reload(Map<class_2960, NPCClass> classes) {
        List<Map.Entry<class_2960, NPCClass>> entries = new ArrayList<>(classes.entrySet());
        entries.sort(Comparator.comparing(e -> e.getKey().toString()));
        CLASSES.clear();
        for (Map.Entry<class_2960, NPCClass> e : entries) CLASSES.put(e.getKey(), e.getValue());
    }

    /** reads one class's JSON; throws on malformed JSON or unknown types */
    public static NPCClass parse(Reader reader, class_2960 id) { return new NPCClass(id, JsonParser.parseReader(reader).getAsJsonObject()); }

    /** tells the player's client the registry; the client shares it in this process, so nothing is sent */
    public static void sync(class_3222 player) {}

    // host hook: a server start reloads the data packs, leaving the built-in classes only
    public static void hostReloadBuiltIns() { CLASSES.clear(); CLASSES.putAll(BUILT_INS); }
}
