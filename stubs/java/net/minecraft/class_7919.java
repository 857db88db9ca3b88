// Stand-in for Minecraft 1.21.1's Tooltip (intermediary class_7919): only what CobblemonEditor calls; not the real game.
package net.minecraft;

public final class class_7919 {
    final class_2561 message;

    private class_7919(class_2561 message) { this.message = message; }

    public static class_7919 method_47407(class_2561 message) { return new class_7919(message); }
}
