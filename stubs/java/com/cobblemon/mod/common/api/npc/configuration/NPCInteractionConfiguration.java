// Stand-in for Cobblemon's NPCInteractionConfiguration: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.npc.configuration;

/** What an NPC does when a player interacts; getType is "none", "dialogue", "script" or "custom_script". */
public interface NPCInteractionConfiguration {
    String getType();
}
