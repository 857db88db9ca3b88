// Stand-in for Brigadier's LiteralArgumentBuilder: only what CobblemonEditor calls; not the real library.
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) { this.literal = literal; }

    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    @Override protected LiteralArgumentBuilder<S> getThis() { return this; }
    @Override public String getName() { return literal; }
    /**
     * Matches regardless of case; Brigadier literals match case-sensitively.
     */
    @Override public Object accept(String word) { return literal.equalsIgnoreCase(word) ? word : null; }
}
