// Stand-in for Architectury's DeferredRegister: entries go into the stand-in registries on register(); not the real library.
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

/**
 * register() runs every factory at once, in the order the names were added, and fills each holder;
 * a second call throws.
 */
public final class DeferredRegister<T> {
    private record Entry<T>(RegistrySupplier<T> holder, Supplier<? extends T> factory) {}

    private final String modId;
    private final class_5321<class_2378<T>> key;
    private final List<Entry<? extends T>> entries = new ArrayList<>();
    private boolean registered;

    private DeferredRegister(String modId, class_5321<class_2378<T>> key) { this.modId = modId; this.key = key; }

    public static <T> DeferredRegister<T> create(String modId, class_5321<class_2378<T>> key) { return new DeferredRegister<>(modId, key); }

    public <R extends T> RegistrySupplier<R> register(String name, Supplier<? extends R> factory) {
        RegistrySupplier<R> holder = new RegistrySupplier<>(class_2960.method_60655(modId, name));
        entries.add(new Entry<>(holder, factory));
        return holder;
    }

    public void register() {
        if (registered) throw new IllegalStateException("DeferredRegister " + modId + " " + key + " registered twice");
        registered = true;
        entries.forEach(this::add);
    }

    private <R extends T> void add(Entry<R> e) {
        R value = e.factory().get();
        class_2378.method_10230(class_7923.registry(key), e.holder().getId(), value);
        e.holder().set(value);
    }
}
