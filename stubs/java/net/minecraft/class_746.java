// Stand-in for Minecraft 1.21.1's LocalPlayer (intermediary class_746): only what CobblemonEditor calls; not the real game.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_1657 {
    // host hook: the client's player
    public class_746(class_638 level, GameProfile profile) { super(level, profile); }
}
