// Stand-in for Cobblemon's PoseType: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.entity;

public enum PoseType { STAND, WALK, SLEEP, PROFILE, PORTRAIT, NONE }
