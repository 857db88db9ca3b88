// Stand-in for Brigadier's CommandSyntaxException: only what the stand-ins throw; not the real library.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
