// Stand-in for Cobblemon's Gender: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.pokemon;

public enum Gender { MALE, FEMALE, GENDERLESS }
