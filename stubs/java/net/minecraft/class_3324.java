// Stand-in for Minecraft 1.21.1's PlayerList (intermediary class_3324): only what CobblemonEditor and the host need; not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    /** getPlayer(UUID) */
    public class_3222 method_14602(UUID id) {
        for (class_3222 p : players) if (p.method_5667().equals(id)) return p;
        return null;
    }

    /** getPlayers */
    public List<class_3222> method_14571() { return players; }

    // host hook: a player by name (case-insensitive), null if absent
    public class_3222 byName(String name) {
        for (class_3222 p : players) if (p.method_7334().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    // host hook: a player joins: listed here and added to its level
    public void add(class_3222 player) {
        players.add(player);
        player.method_51469().method_8649(player);
    }
}
