// Stand-in for Minecraft 1.21.1's Registry (intermediary class_2378): only what CobblemonEditor and the stand-ins need; not the real game.
package net.minecraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    private final class_5321<class_2378<T>> key;
    private final class_2960 defaultId; // null: no default
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> byValue = new IdentityHashMap<>();

    public class_2378(class_5321<class_2378<T>> key, class_2960 defaultId) { this.key = key; this.defaultId = defaultId; }

    /** register(registry, id, value): fails on a taken id */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + registry.key);
        registry.byId.put(id, value);
        registry.byValue.put(value, id);
        return value;
    }

    /** get(id): the default entry (if any) for an unknown id */
    public T method_10223(class_2960 id) {
        T v = byId.get(id);
        return v != null || defaultId == null ? v : byId.get(defaultId);
    }

    /** getKey(value): the default id (if any) for an unknown value */
    public class_2960 method_10221(T value) {
        class_2960 id = byValue.get(value);
        return id != null ? id : defaultId;
    }

    // host hook: this registry's key
    public class_5321<class_2378<T>> key() { return key; }

    // host hook: every entry by id, in registration order
    public Map<class_2960, T> entries() { return Collections.unmodifiableMap(byId); }
}
