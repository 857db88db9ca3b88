// Stand-in for Cobblemon's PartyStore: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;

/** Six slots; null is an empty slot. */
public class PartyStore {
    private final Pokemon[] slots = new Pokemon[6];

    public Pokemon get(int slot) { return slot >= 0 && slot < slots.length ? slots[slot] : null; }
    public Pokemon get(PartyPosition position) { return get(position.getSlot()); }

    public void set(int slot, Pokemon pokemon) {
        if (slots[slot] != null) slots[slot].setStore(null);
        slots[slot] = pokemon;
        if (pokemon != null) pokemon.setStore(this);
    }

    /** into the first empty slot; false when full */
    public boolean add(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) if (slots[i] == null) { set(i, pokemon); return true; }
        return false;
    }

    public boolean remove(PartyPosition position) {
        if (get(position) == null) return false;
        set(position.getSlot(), null);
        return true;
    }
}
