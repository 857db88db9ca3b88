// Stand-in for Minecraft 1.21.1's CommandSourceStack (intermediary class_2168): only what CobblemonEditor calls; not the real game.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final class_3222 player;

    // host-style ctor: the command source of a player
    public class_2168(class_3222 player) { this.player = player; }

    /** hasPermission(level) */
    public boolean method_9259(int level) { return player.method_5687(level); }

    /** getPlayerOrException */
    public class_3222 method_9207() throws CommandSyntaxException { return player; }

    /** sendFailure: shown to the player as a system message */
    public void method_9213(class_2561 message) { player.method_43496(message); }

    // host hook: the server this source runs on
    public MinecraftServer server() { return player.field_13995; }
}
