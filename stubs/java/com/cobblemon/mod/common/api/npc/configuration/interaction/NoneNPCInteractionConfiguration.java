// Stand-in for Cobblemon's NoneNPCInteractionConfiguration: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.npc.configuration.interaction;

import com.cobblemon.mod.common.api.npc.configuration.NPCInteractionConfiguration;

public final class NoneNPCInteractionConfiguration implements NPCInteractionConfiguration {
    @Override public String getType() { return "none"; }
}
