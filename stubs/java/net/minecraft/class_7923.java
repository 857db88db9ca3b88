// Stand-in for Minecraft 1.21.1's BuiltInRegistries (intermediary class_7923): only what CobblemonEditor and the stand-ins need; not the real game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_7923 {
    private static final Map<class_5321<?>, class_2378<?>> REGISTRIES = new HashMap<>();
    public static final class_2378<class_1792> field_41178 = add(new class_2378<>(class_7924.field_41197, class_2960.method_60656("air")));
    private static final class_2378<class_1761> TABS = add(new class_2378<>(class_7924.field_44688, null));

    static { // air is always registered (works whichever of this and class_1802 loads first)
        try { Class.forName("net.minecraft.class_1802"); } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
    }

    private class_7923() {}

    private static <T> class_2378<T> add(class_2378<T> r) { REGISTRIES.put(r.key(), r); return r; }

    // host hook (also used by DeferredRegister): the registry behind a class_7924 key
    @SuppressWarnings("unchecked")
    public static <T> class_2378<T> registry(class_5321<class_2378<T>> key) {
        class_2378<T> r = (class_2378<T>) REGISTRIES.get(key);
        if (r == null) throw new IllegalArgumentException("Unknown registry " + key);
        return r;
    }
}
