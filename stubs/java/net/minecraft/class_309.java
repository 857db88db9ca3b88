// Stand-in for Minecraft 1.21.1's KeyboardHandler (intermediary class_309): only what CobblemonEditor calls; not the real game.
package net.minecraft;

public class class_309 {
    /**
     * Kept in memory here; the game uses the system clipboard.
     */
    private String clipboard = "";

    class_309() {}

    public void method_1455(String text) { clipboard = text; } // setClipboard

    public String method_1460() { return clipboard; } // getClipboard
}
