// Stand-in for Cobblemon's OriginalTrainerType: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.pokemon;

public enum OriginalTrainerType { NONE, PLAYER, NPC }
