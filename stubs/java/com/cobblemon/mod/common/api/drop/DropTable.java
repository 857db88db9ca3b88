// Stand-in for Cobblemon's DropTable: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.drop;

import java.util.ArrayList;
import java.util.List;

public final class DropTable {
    private final List<DropEntry> entries = new ArrayList<>();

    public List<DropEntry> getEntries() { return entries; }
}
