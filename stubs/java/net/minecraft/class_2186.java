// Stand-in for Minecraft 1.21.1's EntityArgument (intermediary class_2186): only the player argument CobblemonEditor uses; not the real game.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.UUID;

/** the parsed value is the selector text (a name, a UUID, @s or @p); it is resolved when the command runs */
public final class class_2186 implements ArgumentType<String> {
    private class_2186() {}

    /** player() */
    public static class_2186 method_9305() { return new class_2186(); }

    @Override public String parse(String word) throws CommandSyntaxException {
        if (!word.matches("@[sp]|[A-Za-z0-9_]{1,16}|[0-9a-fA-F-]{36}")) throw new CommandSyntaxException("Invalid name or UUID: " + word);
        return word;
    }

    /** getPlayer(context, name) */
    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String sel = context.getArgument(name, String.class);
        class_2168 source = context.getSource();
        // Any @ selector gives the source's own player here; the game's @p finds the nearest
        // player.
        if (sel.startsWith("@")) return source.method_9207();
        class_3324 list = source.server().method_3760();
        class_3222 p = sel.length() == 36 ? list.method_14602(UUID.fromString(sel)) : list.byName(sel);
        if (p == null) throw new CommandSyntaxException("No player was found");
        return p;
    }
}
