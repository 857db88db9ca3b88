// Stand-in for Cobblemon's VariableStruct: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.molang;

import java.util.LinkedHashMap;
import java.util.Map;

public final class VariableStruct {
    private final Map<String, MoValue> map = new LinkedHashMap<>();

    public Map<String, MoValue> getMap() { return map; }
    public void setDirectly(String name, MoValue value) { map.put(name, value); }
}
