// Stand-in for Minecraft 1.21.1's ServerPlayer (intermediary class_3222): only what CobblemonEditor calls; not the real game.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.function.BiConsumer;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    // host hook: receives every system message sent to a player (to print it)
    public static BiConsumer<class_3222, class_2561> messageListener = (p, m) -> {};

    public final MinecraftServer field_13995;

    public class_3222(MinecraftServer server, class_3218 level, GameProfile profile) {
        super(level, profile);
        field_13995 = server;
    }

    /** serverLevel */
    public class_3218 method_51469() { return (class_3218) level; }

    /** sendSystemMessage */
    public void method_43496(class_2561 message) { messageListener.accept(this, message); }
}
