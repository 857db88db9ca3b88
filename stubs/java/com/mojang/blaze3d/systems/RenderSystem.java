// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.systems.RenderSystem: only what CobblemonEditor calls; not the real game.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {}

    public static void clear(int mask, boolean checkError) {} // clears the depth buffer: the image stand-in has none
}
