// Stand-in for Cobblemon's Learnset: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.moves;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** Level-up moves of a form. */
public final class Learnset {
    private final TreeMap<Integer, List<MoveTemplate>> levelUpMoves = new TreeMap<>();

    /** "1 tackle,7 vinewhip" */
    public Learnset(String table) {
        for (String e : table.split(",")) {
            String[] p = e.trim().split(" ");
            levelUpMoves.computeIfAbsent(Integer.parseInt(p[0]), k -> new ArrayList<>()).add(Moves.getByName(p[1]));
        }
    }

    public Set<MoveTemplate> getAllLegalMoves() {
        Set<MoveTemplate> all = new LinkedHashSet<>();
        levelUpMoves.values().forEach(all::addAll);
        return all;
    }

    /** in learning order, up to the level */
    public List<MoveTemplate> getLevelUpMovesUpTo(int level) {
        List<MoveTemplate> list = new ArrayList<>();
        for (Map.Entry<Integer, List<MoveTemplate>> e : levelUpMoves.headMap(level, true).entrySet()) list.addAll(e.getValue());
        return list;
    }
}
