// Stand-in for Cobblemon's PartyPosition: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.storage.party;

public final class PartyPosition {
    private final int slot;

    public PartyPosition(int slot) { this.slot = slot; }

    public int getSlot() { return slot; }
}
