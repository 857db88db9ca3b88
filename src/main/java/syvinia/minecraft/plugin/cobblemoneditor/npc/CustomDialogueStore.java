/*
 * Validates dialogue drafts from the editor, compiles them into dialogue JSON, writes both the
 * compiled file and the raw draft under the config folder, and puts the parsed Dialogue into
 * Dialogues.INSTANCE. compileDraft reads fields without the type checks that validateDraft
 * performs, so a draft that fails validation can make it throw. saveAndRegister only registers a
 * dialogue after both files are written, and loadAndRegisterAll reloads the compiled files on each
 * server start so saved dialogues return after a restart. File names come from dialoguePathFor and
 * must match CustomNpcClassStore.ID_PATH_PATTERN.
 */
package syvinia.minecraft.plugin.cobblemoneditor.npc;

import com.cobblemon.mod.common.api.dialogue.Dialogue;
import com.cobblemon.mod.common.api.dialogue.Dialogues;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.platform.Platform;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自定义 NPC 对话的持久化存储与注册中心（{@link CustomNpcClassStore} 的同类）。
 *
 * <ul>
 *   <li>对话编辑器的草稿编译为 Cobblemon 对话 JSON，写入 {@code config/cobblemoneditor/dialogues/<path>.json}</li>
 *   <li>原始草稿另存于 {@code dialogues/drafts/<path>.json}，重新打开编辑器时回显</li>
 *   <li>启动时扫描对话目录，重新注册到 Cobblemon 对话注册表</li>
 * </ul>
 */
public final class CustomDialogueStore {

    private CustomDialogueStore() {}

    /**
     * Shares the class store's namespace, so dialogue ids and custom class ids use the same
     * prefix.
     */
    public static final String NAMESPACE = CustomNpcClassStore.NAMESPACE;

    /** 与草稿编辑器一致的上限：页数、每页行数、每页选项数、单个文本长度。 */
    private static final int MAX_PAGES = 10;
    private static final int MAX_LINES = 3;
    private static final int MAX_OPTIONS = 3;
    private static final int MAX_TEXT = 256;
    private static final Set<String> SPEAKER_KINDS = Set.of("npc", "player", "pokemon", "none");
    private static final Set<String> ACTIONS = Set.of("close", "battle", "command", "goto");

    /**
     * Most compiled actions start with this call, so the dialogue closes before anything else
     * runs.
     */
    private static final String CLOSE = "q.dialogue.close();";

    private static final Logger LOGGER = LoggerFactory.getLogger(NAMESPACE);
    /**
     * HTML escaping is off, so characters such as < > & ' are stored literally in the dialogue
     * files.
     */
    private static final Gson PRETTY_GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /** 注册服务器启动生命周期监听器；启动后把磁盘上的对话重新注册。 */
    public static void register() {
        // Runs on every server-start event; re-registering overwrites the same ids.
        LifecycleEvent.SERVER_STARTED.register(server -> loadAndRegisterAll());
    }

    private static Path storageDir() {
        return Platform.getConfigFolder().resolve(NAMESPACE).resolve("dialogues");
    }

    private static Path draftDir() {
        return storageDir().resolve("drafts");
    }

    /**
     * Lists only the top level, and the drafts subdirectory is skipped because its name lacks
     * .json, so drafts are never registered as dialogues.
     */
    private static void loadAndRegisterAll() {
        final Path dir = storageDir();
        if (!Files.isDirectory(dir)) {
            return;
        }
        int count = 0;
        try (Stream<Path> files = Files.list(dir)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                final String fileName = file.getFileName().toString();
                if (!fileName.endsWith(".json")) continue;
                // Example: "npc_abc.json" becomes the path "npc_abc".
                final String path = fileName.substring(0, fileName.length() - ".json".length());
                if (!path.matches(CustomNpcClassStore.ID_PATH_PATTERN)) {
                    LOGGER.warn("跳过非法对话文件名: {}", fileName);
                    continue;
                }
                try {
                    registerDialogue(class_2960.method_60655(NAMESPACE, path), Files.readString(file, StandardCharsets.UTF_8));
                    count++;
                } catch (Exception loadException) {
                    LOGGER.warn("加载自定义对话失败: {}", fileName, loadException);
                }
            }
        } catch (IOException e) {
            LOGGER.warn("读取自定义对话目录失败", e);
            return;
        }
        if (count > 0) {
            LOGGER.info("已注册 {} 个自定义 NPC 对话", count);
        }
    }

    /** 解析对话 JSON 并放入 Cobblemon 对话注册表（同 ID 覆盖）。 */
    private static void registerDialogue(class_2960 id, String json) {
        // Parses with the registry's own Gson; put replaces any dialogue already held under the
        // same id.
        final Dialogue dialogue = Dialogues.INSTANCE.getGson().fromJson(json, Dialogue.class);
        Dialogues.INSTANCE.getDialogues().put(id, dialogue);
    }

    /** 每个 NPC 独占一个对话文件：{@code npc_<uuid>}，字符集与职业文件一致。 */
    public static String dialoguePathFor(NPCEntity npc) {
        // The UUID is lowercased so the name fits the same lowercase-only path rules as class
        // files.
        return "npc_" + npc.method_5667().toString().toLowerCase();
    }

    /** 读取为该 NPC 保存的草稿；没有则返回空串。 */
    public static String loadDraft(NPCEntity npc) {
        final Path file = draftDir().resolve(dialoguePathFor(npc) + ".json");
        try {
            // Returns an empty string both when the file is missing and when reading fails.
            return Files.isRegularFile(file) ? Files.readString(file, StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            LOGGER.warn("读取对话草稿失败: {}", file, e);
            return "";
        }
    }

    /** 校验草稿是否为对话编辑器可能写出的结构。 */
    public static boolean validateDraft(JsonObject draft) {
        try {
            // A field of the wrong JSON type makes a getAs call throw, which the catch turns into
            // false.
            final JsonArray pages = draft.getAsJsonArray("pages");
            if (pages == null || pages.isEmpty() || pages.size() > MAX_PAGES) return false;
            for (JsonElement pe : pages) {
                final JsonObject page = pe.getAsJsonObject();
                final JsonArray lines = page.getAsJsonArray("lines");
                // lines is required but may be empty; the speaker and options keys are optional.
                if (lines == null || lines.size() > MAX_LINES) return false;
                for (JsonElement line : lines) {
                    if (!isText(line)) return false;
                }
                if (page.has("speaker")) {
                    final JsonObject speaker = page.getAsJsonObject("speaker");
                    // A speaker object without kind throws on get(...).getAsString and so also
                    // fails validation.
                    if (!SPEAKER_KINDS.contains(speaker.get("kind").getAsString())) return false;
                    for (String key : new String[]{"pokemon", "name"}) {
                        if (speaker.has(key) && !isText(speaker.get(key))) return false;
                    }
                }
                if (page.has("options")) {
                    final JsonArray options = page.getAsJsonArray("options");
                    if (options.size() > MAX_OPTIONS) return false;
                    for (JsonElement oe : options) {
                        final JsonObject option = oe.getAsJsonObject();
                        // Every option needs a non-empty label and a known action; arg is
                        // optional.
                        if (!isText(option.get("label")) || option.get("label").getAsString().isEmpty()) return false;
                        if (!ACTIONS.contains(option.get("action").getAsString())) return false;
                        if (option.has("arg") && !isText(option.get("arg"))) return false;
                    }
                }
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static boolean isText(JsonElement e) {
        // Accepts only JSON strings of at most MAX_TEXT characters; null, numbers and objects are
        // rejected.
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().length() <= MAX_TEXT;
    }

    /**
     * 把草稿编译为 Cobblemon 对话 JSON：每个草稿页按顺序对应一页（id 为 {@code page<n>}），
     * 保留非空行；半身像写入顶层 {@code speakers}；选项写为 {@code input.options}。
     */
    public static JsonObject compileDraft(JsonObject draft, NPCEntity npc) {
        final JsonArray pagesIn = draft.getAsJsonArray("pages");
        final String npcName = npc.method_5477().getString();
        final JsonObject root = new JsonObject();
        root.addProperty("escapeAction", CLOSE);
        final JsonObject speakers = new JsonObject();
        final JsonArray pages = new JsonArray();
        for (int i = 0; i < pagesIn.size(); i++) {
            final JsonObject in = pagesIn.get(i).getAsJsonObject();
            final JsonObject page = new JsonObject();
            page.addProperty("id", "page" + (i + 1));

            // A page without a speaker object is treated as kind "npc".
            final JsonObject s = in.has("speaker") ? in.getAsJsonObject("speaker") : new JsonObject();
            final String kind = s.has("kind") ? s.get("kind").getAsString() : "npc";
            // Kind "none" leaves the page without a speaker key and adds nothing to speakers.
            if (!"none".equals(kind)) {
                final boolean left = s.has("left") && s.get("left").getAsBoolean();
                final String customName = s.has("name") ? s.get("name").getAsString().trim() : "";
                final String speciesName = s.has("pokemon") ? s.get("pokemon").getAsString().trim() : "";
                final JsonObject speaker = new JsonObject();
                // 未填名字时与编辑器预览一致：玩家名（对话时按当前玩家求值）、种族名、NPC 名
                if (customName.isEmpty() && "player".equals(kind)) {
                    final JsonObject playerName = new JsonObject();
                    playerName.addProperty("type", "expression");
                    playerName.addProperty("expression", "q.player.username");
                    speaker.add("name", playerName);
                } else {
                    // Name fallback: a custom name if given, else the species text for Pokémon
                    // speakers, else the NPC's current name.
                    speaker.addProperty("name", !customName.isEmpty() ? customName : "pokemon".equals(kind) ? speciesName : npcName);
                }
                switch (kind) {
                    case "player" -> speaker.addProperty("face", "q.player.face(" + left + ");");
                    case "pokemon" -> {
                        String species = speciesName.toLowerCase();
                        if (!species.isEmpty()) {
                            // Bare species get the cobblemon namespace: "Pikachu" becomes
                            // "cobblemon:pikachu"; an empty species gets no face at all.
                            if (!species.contains(":")) species = "cobblemon:" + species;
                            speaker.add("face", artificialFace("pokemon", species, left));
                        }
                    }
                    // Kind "npc" and any other kind reaching here use the NPC's resource
                    // identifier as the model.
                    default -> speaker.add("face", artificialFace("npc", npc.getResourceIdentifier().toString(), left));
                }
                // Speaker keys follow the page index, so page 3 uses "speaker3" and pages of kind
                // "none" leave gaps.
                speakers.add("speaker" + (i + 1), speaker);
                page.addProperty("speaker", "speaker" + (i + 1));
            }

            final JsonArray lines = new JsonArray();
            for (JsonElement line : in.getAsJsonArray("lines")) {
                // Empty lines are dropped, so a page can compile with zero lines.
                if (!line.getAsString().isEmpty()) lines.add(line.getAsString());
            }
            page.add("lines", lines);

            if (in.has("options")) {
                final JsonArray options = new JsonArray();
                final JsonArray optionsIn = in.getAsJsonArray("options");
                for (int o = 0; o < optionsIn.size(); o++) {
                    final JsonObject oIn = optionsIn.get(o).getAsJsonObject();
                    final JsonObject option = new JsonObject();
                    // Option values are numbered option1, option2 … in draft order.
                    option.addProperty("value", "option" + (o + 1));
                    option.addProperty("text", oIn.get("label").getAsString());
                    final String arg = oIn.has("arg") ? oIn.get("arg").getAsString().trim() : "";
                    // The total page count is passed so goto targets can be range-checked.
                    option.addProperty("action", compileAction(oIn.get("action").getAsString(), arg, pagesIn.size()));
                    options.add(option);
                }
                final JsonObject input = new JsonObject();
                input.addProperty("type", "option");
                input.add("options", options);
                page.add("input", input);
            }
            pages.add(page);
        }
        root.add("speakers", speakers);
        root.add("pages", pages);
        return root;
    }

    private static JsonObject artificialFace(String modelType, String identifier, boolean left) {
        final JsonObject face = new JsonObject();
        face.addProperty("type", "artificial");
        face.addProperty("modelType", modelType);
        face.addProperty("identifier", identifier);
        face.add("aspects", new JsonArray());
        face.addProperty("isLeftSide", left);
        return face;
    }

    /** 选项动作 → MoLang：关闭、与该 NPC 对战、执行命令、跳到第 n 页（目标非法时关闭）。 */
    private static String compileAction(String action, String arg, int pageCount) {
        switch (action) {
            case "battle" -> {
                // Closes the dialogue first, then starts a singles battle between the NPC and the
                // player.
                return CLOSE + " q.npc.start_battle(q.player, 'singles');";
            }
            case "command" -> {
                if (arg.isEmpty()) return CLOSE;
                // Backslashes are escaped before quotes; the other order would double the
                // backslash added for each quote. Example: it's becomes it\'s inside the
                // single-quoted argument.
                final String escaped = arg.replace("\\", "\\\\").replace("'", "\\'");
                return CLOSE + " q.player.run_command('" + escaped + "');";
            }
            case "goto" -> {
                try {
                    // "page2" and "2" both give target 2; zero, values past pageCount and
                    // non-numbers fall through to CLOSE.
                    final int target = Integer.parseInt(arg.startsWith("page") ? arg.substring(4) : arg);
                    if (target >= 1 && target <= pageCount) return "q.dialogue.set_page('page" + target + "');";
                } catch (NumberFormatException ignored) {
                    // 非法目标按关闭处理
                }
                return CLOSE;
            }
            default -> {
                return CLOSE;
            }
        }
    }

    /**
     * 写入对话与草稿，并以 {@code cobblemoneditor:<path>} 注册到 Cobblemon 对话注册表。
     *
     * @return 注册的对话 ID；路径非法或解析/写盘失败返回 {@code null}
     */
    public static class_2960 saveAndRegister(String path, JsonObject dialogueJson, String draft) {
        // An invalid path returns null before any parsing or disk access.
        if (!path.matches(CustomNpcClassStore.ID_PATH_PATTERN)) {
            return null;
        }
        final class_2960 id = class_2960.method_60655(NAMESPACE, path);
        final String json = PRETTY_GSON.toJson(dialogueJson);
        final Dialogue dialogue;
        try {
            // Parses before writing, so JSON the registry cannot read is never saved to disk.
            dialogue = Dialogues.INSTANCE.getGson().fromJson(json, Dialogue.class);
        } catch (Exception e) {
            LOGGER.warn("解析自定义对话失败: {}", id, e);
            return null;
        }
        try {
            // Creating the drafts directory also creates the dialogues directory that contains it.
            Files.createDirectories(draftDir());
            Files.writeString(storageDir().resolve(path + ".json"), json, StandardCharsets.UTF_8);
            // If this draft write fails after the dialogue file was written, that file stays on
            // disk but is registered only at the next server start, and null is returned.
            Files.writeString(draftDir().resolve(path + ".json"), draft, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOGGER.warn("写入自定义对话文件失败: {}", id, e);
            return null;
        }
        // Registration happens only after both files were written successfully.
        Dialogues.INSTANCE.getDialogues().put(id, dialogue);
        return id;
    }
}
