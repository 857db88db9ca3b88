// Stand-in for Brigadier's CommandDispatcher: registers command trees and runs a typed line for a source; not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        // A command with a name already registered replaces the old tree; Brigadier merges the new
        // branches into the existing node instead.
        roots.removeIf(r -> r.getName().equals(command.getName()));
        roots.add(command);
        return command;
    }

    /** runs a command line (leading '/' allowed) as the source; literals before arguments, requirements checked */
    public int execute(String input, S source) throws CommandSyntaxException {
        // The leading '/' is stripped here; Brigadier itself does not strip it, Minecraft does
        // before calling the dispatcher.
        String line = input.startsWith("/") ? input.substring(1) : input;
        String[] words = line.trim().split("\\s+");
        Map<String, Object> args = new HashMap<>();
        List<ArgumentBuilder<S, ?>> options = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : words) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException error = null;
            for (ArgumentBuilder<S, ?> child : sorted(options)) {
                if (!child.getRequirement().test(source)) continue;
                try {
                    Object v = child.accept(word);
                    if (v == null) continue;
                    if (!(child instanceof LiteralArgumentBuilder)) args.put(child.getName(), v);
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (next == null) {
                if (error != null) throw error;
                throw new CommandSyntaxException((node == null ? "Unknown or incomplete command" : "Incorrect argument for command") + " at '" + word + "': " + line);
            }
            node = next;
            options = next.getChildren();
        }
        if (node == null || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + line);
        return node.getCommand().run(new CommandContext<>(source, line, args));
    }

    private List<ArgumentBuilder<S, ?>> sorted(List<ArgumentBuilder<S, ?>> nodes) {
        List<ArgumentBuilder<S, ?>> out = new ArrayList<>(nodes);
        out.sort((a, b) -> Boolean.compare(!(a instanceof LiteralArgumentBuilder), !(b instanceof LiteralArgumentBuilder)));
        return out;
    }
}
