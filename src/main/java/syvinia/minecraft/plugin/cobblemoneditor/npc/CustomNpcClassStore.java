/*
 * Keeps custom NPC classes in JSON files under the config folder and merges them into the
 * NPCClasses registry. At server start, loadAndInjectAll parses every valid file and injects the
 * lot in one go. saveAndRegister and delete change a single class at runtime, then re-sync online
 * players. Because reload replaces the whole registry, every write goes through a snapshot of the
 * current classes first.
 */
package syvinia.minecraft.plugin.cobblemoneditor.npc;

import com.cobblemon.mod.common.api.npc.NPCClass;
import com.cobblemon.mod.common.api.npc.NPCClasses;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.platform.Platform;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自定义 NPC 职业的持久化存储与注册中心。
 *
 * <p>{@link NPCClasses#reload(Map)} 会以给定映射替换注册表，故采用
 * "快照当前注册表 + 合并自定义职业" 的方式注入：
 * <ul>
 *   <li>启动时扫描 {@code config/cobblemoneditor/npcs/*.json} 加载所有自定义职业</li>
 *   <li>编辑器保存/删除时单独触发注入，并下发 {@code NPCClasses.sync(player)} 通知客户端</li>
 * </ul>
 */
public final class CustomNpcClassStore {

    private CustomNpcClassStore() {}

    /** 自定义职业的统一命名空间，与内置 {@code cobblemon} 区分。 */
    public static final String NAMESPACE = "cobblemoneditor";

    /** 文件名允许的字符集：小写字母、数字、下划线、点、连字符。 */
    public static final String ID_PATH_PATTERN = "[a-z0-9_.-]{1,64}";

    private static final Logger LOGGER = LoggerFactory.getLogger(NAMESPACE);
    private static final Gson PRETTY_GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /** 注册服务器启动生命周期监听器；注册表就绪后扫描并注入磁盘上的自定义职业。 */
    public static void register() {
        // The registry is only read when the server-started event fires, so calling register more
        // than once would add a second listener and load everything twice.
        LifecycleEvent.SERVER_STARTED.register(server -> loadAndInjectAll());
    }

    private static Path storageDir() {
        return Platform.getConfigFolder().resolve(NAMESPACE).resolve("npcs");
    }

    private static void loadAndInjectAll() {
        final Path dir = storageDir();
        // If there is no storage directory, nothing has been saved yet, so the method returns
        // without touching the registry.
        if (!Files.isDirectory(dir)) {
            return;
        }
        final Map<class_2960, NPCClass> custom = new HashMap<>();
        try (Stream<Path> files = Files.list(dir)) {
            files.filter(f -> f.getFileName().toString().endsWith(".json")).forEach(file -> {
                final String fileName = file.getFileName().toString();
                // Strips the trailing ".json" to get the id path, so "guard_1.json" becomes path
                // "guard_1" with id namespace NAMESPACE.
                final String path = fileName.substring(0, fileName.length() - ".json".length());
                // Names outside the pattern, such as "Guard.json" with an upper-case letter, are
                // logged and skipped, and the other files still load.
                if (!path.matches(ID_PATH_PATTERN)) {
                    LOGGER.warn("跳过非法职业文件名: {}", fileName);
                    return;
                }
                final class_2960 id = class_2960.method_60655(NAMESPACE, path);
                try (BufferedReader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    custom.put(id, NPCClasses.INSTANCE.parse(reader, id));
                } catch (Exception loadException) {
                    LOGGER.warn("加载自定义职业失败: {}", fileName, loadException);
                }
            });
        } catch (IOException e) {
            LOGGER.warn("读取自定义职业目录失败", e);
            // If listing the directory fails, the method returns before inject, so no custom class
            // is registered, even ones that parsed before the error.
            return;
        }
        // An empty map is skipped because reloading would only rebuild the registry with the same
        // contents.
        if (!custom.isEmpty()) {
            inject(custom);
            LOGGER.info("已注入 {} 个自定义 NPC 职业", custom.size());
        }
    }

    /**
     * 校验并持久化一份自定义职业，随即注入内存注册表并同步到所有在线玩家。
     *
     * @param path 文件名（不含 {@code .json}），必须匹配 {@link #ID_PATH_PATTERN}
     * @param json 职业 JSON 对象
     * @return 注册后的职业；路径非法或解析/写盘失败返回 {@code null}
     */
    public static NPCClass saveAndRegister(MinecraftServer server, String path, JsonObject json) {
        if (!path.matches(ID_PATH_PATTERN)) {
            return null;
        }
        final class_2960 id = class_2960.method_60655(NAMESPACE, path);
        final NPCClass cls;
        // Parsing comes before writing, so JSON that fails to parse is never saved to disk.
        try (BufferedReader reader = new BufferedReader(new StringReader(json.toString()))) {
            cls = NPCClasses.INSTANCE.parse(reader, id);
        } catch (Exception e) {
            LOGGER.warn("解析自定义职业失败: {}", id, e);
            return null;
        }
        try {
            Files.createDirectories(storageDir());
            // Overwrites any existing file of the same name, which makes saving an existing class
            // an update.
            Files.writeString(storageDir().resolve(path + ".json"), PRETTY_GSON.toJson(json), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOGGER.warn("写入自定义职业文件失败: {}", id, e);
            return null;
        }
        // Injects before syncing so that players receive the new class. Players for whom
        // method_19466 returns true are not synced.
        inject(Map.of(id, cls));
        for (class_3222 player : server.method_3760().method_14571()) {
            if (!server.method_19466(player.method_7334())) {
                NPCClasses.INSTANCE.sync(player);
            }
        }
        // Returns the entry looked up from the registry after reload rather than the parsed
        // object.
        return NPCClasses.getByIdentifier(id);
    }

    /** 删除一份自定义职业（仅允许 {@code cobblemoneditor} 命名空间），并同步到客户端。 */
    public static boolean delete(MinecraftServer server, class_2960 id) {
        if (!NAMESPACE.equals(id.method_12836())) {
            return false;
        }
        // An id that is not registered returns false, and no file is deleted.
        if (NPCClasses.getByIdentifier(id) == null) {
            return false;
        }
        final Map<class_2960, NPCClass> remaining = new HashMap<>();
        for (NPCClass cls : NPCClasses.getClasses()) {
            if (!cls.getId().equals(id)) {
                remaining.put(cls.getId(), cls);
            }
        }
        // Rebuilds the registry from every class except the one with this id. The registry is
        // changed before the file is removed, so a failed delete is only logged, the method still
        // returns true, and the class comes back at the next server start.
        NPCClasses.INSTANCE.reload(remaining);
        try {
            Files.deleteIfExists(storageDir().resolve(id.method_12832() + ".json"));
        } catch (IOException e) {
            LOGGER.warn("删除自定义职业文件失败: {}", id, e);
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            if (!server.method_19466(player.method_7334())) {
                NPCClasses.INSTANCE.sync(player);
            }
        }
        return true;
    }

    /** 把给定的自定义职业合并进内存注册表（按 ID 覆盖同名项）。 */
    private static void inject(Map<class_2960, NPCClass> custom) {
        // Copies the current registry first, since reload keeps only the map it is given.
        final Map<class_2960, NPCClass> merged = new HashMap<>();
        for (NPCClass cls : NPCClasses.getClasses()) {
            merged.put(cls.getId(), cls);
        }
        // putAll runs last, so a custom class replaces any existing entry with the same id.
        merged.putAll(custom);
        NPCClasses.INSTANCE.reload(merged);
    }
}
