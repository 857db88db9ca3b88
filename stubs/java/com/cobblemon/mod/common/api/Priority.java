// Stand-in for Cobblemon's Priority: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api;

public enum Priority { LOWEST, LOW, NORMAL, HIGH, HIGHEST }
