// Stand-in for Cobblemon's MoveSet: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.moves;

/** Four move slots; null is an empty slot. */
public final class MoveSet {
    private final Move[] moves = new Move[4];

    public Move get(int index) { return index >= 0 && index < 4 ? moves[index] : null; }
    public void setMove(int index, Move move) { moves[index] = move; }

    public void clear() { java.util.Arrays.fill(moves, null); }
}
