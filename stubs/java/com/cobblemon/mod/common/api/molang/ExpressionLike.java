// Stand-in for Cobblemon's ExpressionLike: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.molang;

/** MoLang source kept as text; nothing runs it here. */
public final class ExpressionLike {
    private final String source;

    public ExpressionLike(String source) { this.source = source; }

    @Override public String toString() { return source; }
}
