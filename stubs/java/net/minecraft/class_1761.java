// Stand-in for Minecraft 1.21.1's CreativeModeTab (intermediary class_1761): only what CobblemonEditor calls; not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class class_1761 {
    private final class_2561 title;
    private final class_7914 generator;

    private class_1761(class_7913 b) { title = b.title; generator = b.generator; }

    // host hook: the tab's title
    public class_2561 title() { return title; }
    // host hook: the items the tab shows (runs its display-items generator)
    public List<class_1799> items() {
        List<class_1799> out = new ArrayList<>();
        // The generator gets empty parameters here; the game's carry enabled features, a
        // permission flag and registry lookups.
        if (generator != null) generator.accept(new class_8128(), out::add);
        return out;
    }

    /** Builder */
    public static class class_7913 {
        private class_2561 title;
        private class_7914 generator;

        /** the tab's icon: nothing draws it here */
        public class_7913 method_47320(Supplier<class_1799> icon) { return this; }
        public class_7913 method_47321(class_2561 title) { this.title = title; return this; }
        public class_7913 method_47317(class_7914 generator) { this.generator = generator; return this; }
        public class_1761 method_47324() { return new class_1761(this); }
    }

    /** DisplayItemsGenerator */
    @FunctionalInterface
    public interface class_7914 { void accept(class_8128 parameters, class_7704 output); }

    /** Output */
    @FunctionalInterface
    public interface class_7704 { void method_45420(class_1799 stack); }

    /** ItemDisplayParameters */
    public static final class class_8128 {}
}
