// Stand-in for Cobblemon's PCBox: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;

/** Thirty slots; null is an empty slot. */
public final class PCBox {
    public static final int POKEMON_PER_BOX = 30;
    private final PCStore pc;
    private final Pokemon[] slots = new Pokemon[POKEMON_PER_BOX];

    public PCBox(PCStore pc) { this.pc = pc; }

    public Pokemon get(int slot) { return slot >= 0 && slot < slots.length ? slots[slot] : null; }

    public void set(int slot, Pokemon pokemon) {
        if (slots[slot] != null) slots[slot].setStore(null);
        slots[slot] = pokemon;
        if (pokemon != null) pokemon.setStore(pc);
    }
}
