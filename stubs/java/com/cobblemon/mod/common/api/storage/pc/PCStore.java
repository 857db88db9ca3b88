// Stand-in for Cobblemon's PCStore: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PCStore {
    private final UUID uuid;
    private final List<PCBox> boxes = new ArrayList<>();

    public PCStore(UUID uuid, int boxCount) {
        this.uuid = uuid;
        for (int i = 0; i < boxCount; i++) boxes.add(new PCBox(this));
    }

    public UUID getUuid() { return uuid; }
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

    /** into the first empty slot; false when full */
    public boolean add(Pokemon pokemon) {
        for (int b = 0; b < boxes.size(); b++)
            for (int s = 0; s < PCBox.POKEMON_PER_BOX; s++)
                if (boxes.get(b).get(s) == null) { boxes.get(b).set(s, pokemon); return true; }
        return false;
    }
}
