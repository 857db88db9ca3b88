// Stand-in for Cobblemon's SimplePartyProvider: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.npc.partyproviders;

import com.cobblemon.mod.common.api.npc.NPCPartyProvider;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.storage.party.NPCPartyStore;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import java.util.List;

/** A fixed list of Pokémon property strings; those without a level get the NPC's. */
public final class SimplePartyProvider implements NPCPartyProvider {
    private final List<String> pokemon;

    public SimplePartyProvider(List<String> pokemon) { this.pokemon = pokemon; }

    @Override public NPCPartyStore provide(NPCEntity npc, int level) {
        NPCPartyStore store = new NPCPartyStore(npc);
        for (String s : pokemon) {
            PokemonProperties props = PokemonProperties.Companion.parse(s);
            if (props.getLevel() == null) props.setLevel(level);
            store.add(props.create());
        }
        return store;
    }
}
