// Stand-in for Cobblemon's CustomScriptNPCInteractionConfiguration: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.npc.configuration.interaction;

import com.cobblemon.mod.common.api.molang.ExpressionLike;
import com.cobblemon.mod.common.api.npc.configuration.NPCInteractionConfiguration;

public final class CustomScriptNPCInteractionConfiguration implements NPCInteractionConfiguration {
    private ExpressionLike script = new ExpressionLike("0");

    @Override public String getType() { return "custom_script"; }
    public ExpressionLike getScript() { return script; }
    public void setScript(ExpressionLike script) { this.script = script; }
}
