// Stand-in for Cobblemon's NPCPartyProvider: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.npc;

import com.cobblemon.mod.common.api.storage.party.NPCPartyStore;
import com.cobblemon.mod.common.entity.npc.NPCEntity;

/** Builds an NPC's party when the NPC is initialized. */
public interface NPCPartyProvider {
    NPCPartyStore provide(NPCEntity npc, int level);
}
