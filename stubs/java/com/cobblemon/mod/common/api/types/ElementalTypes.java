// Stand-in for Cobblemon's ElementalTypes: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.types;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ElementalTypes {
    private static final Map<String, ElementalType> ALL = new LinkedHashMap<>();
    static {
        for (String n : "normal fire water grass electric ice fighting poison ground flying psychic bug rock ghost dragon dark steel fairy".split(" "))
            ALL.put(n, new ElementalType(n));
    }

    private ElementalTypes() {}

    public static ElementalType get(String name) { return name == null ? null : ALL.get(name.toLowerCase()); }
}
