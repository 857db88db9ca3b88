// Stand-in for Cobblemon's PCStore: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.List;

public class PCStore {
    private final List<PCBox> boxes = new ArrayList<>();

    public PCStore(int boxCount) {
        for (int i = 0; i < boxCount; i++) boxes.add(new PCBox(this));
    }

    public List<PCBox> getBoxes() { return boxes; }

    public Pokemon get(PCPosition position) {
        return position.getBox() >= 0 && position.getBox() < boxes.size() ? boxes.get(position.getBox()).get(position.getSlot()) : null;
    }

    public void set(PCPosition position, Pokemon pokemon) { boxes.get(position.getBox()).set(position.getSlot(), pokemon); }

    public boolean remove(PCPosition position) {
        if (get(position) == null) return false;
        set(position, null);
        return true;
    }
}
