// Stand-in for Minecraft 1.21.1's Style (intermediary class_2583): only what CobblemonEditor calls; not the real game.
package net.minecraft;

import java.util.EnumSet;
import java.util.Set;

public final class class_2583 {
    static final class_2583 EMPTY = new class_2583(null, EnumSet.noneOf(class_124.class));
    private final class_2960 font; // kept, not used for drawing
    private final Set<class_124> formats;

    private class_2583(class_2960 font, Set<class_124> formats) { this.font = font; this.formats = formats; }

    public class_2583 method_27704(class_2960 font) { return new class_2583(font, formats); }

    class_2583 withFormat(class_124 f) {
        Set<class_124> s = formats.isEmpty() ? EnumSet.noneOf(class_124.class) : EnumSet.copyOf(formats);
        s.add(f);
        return new class_2583(font, s);
    }
}
