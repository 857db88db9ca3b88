// Stand-in for Cobblemon's ScriptNPCInteractionConfiguration: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.npc.configuration.interaction;

import com.cobblemon.mod.common.api.npc.configuration.NPCInteractionConfiguration;
import net.minecraft.class_2960;

public final class ScriptNPCInteractionConfiguration implements NPCInteractionConfiguration {
    private class_2960 script = class_2960.method_60655("cobblemon", "example");

    @Override public String getType() { return "script"; }
    public class_2960 getScript() { return script; }
    public void setScript(class_2960 script) { this.script = script; }
}
