// Stand-in for Cobblemon's NPCPartyStore: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.entity.npc.NPCEntity;

public class NPCPartyStore extends PartyStore {
    public NPCPartyStore(NPCEntity npc) {}
}
