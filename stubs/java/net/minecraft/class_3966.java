// Stand-in for Minecraft 1.21.1's EntityHitResult (intermediary class_3966): only what the attack event passes; not the real game.
package net.minecraft;

/**
 * Carries no entity or location, unlike Minecraft's EntityHitResult.
 */
public class class_3966 {
}
