// Stand-in for Cobblemon's MoLangExtensionsKt: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.util;

import com.cobblemon.mod.common.api.molang.ExpressionLike;

public final class MoLangExtensionsKt {
    private MoLangExtensionsKt() {}

    public static ExpressionLike asExpressionLike(String source) { return new ExpressionLike(source); }
}
