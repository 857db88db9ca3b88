// Stand-in for Cobblemon's DropEntry: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.drop;

public interface DropEntry {
}
