// Stand-in for Minecraft 1.21.1's ClientLevel (intermediary class_638): only what CobblemonEditor calls; not the real game.
package net.minecraft;

public class class_638 extends class_1937 {
    // host hook: the level whose entities this client level shows (in one process the client sees the server's)
    public class_1937 hostMirror;

    // host hook: the client's level
    public class_638() {}

    @Override public boolean method_8608() { return true; }

    public Iterable<class_1297> method_18112() { return hostMirror != null ? hostMirror.entities() : entities; } // entitiesForRendering
}
