// Stand-in for Cobblemon's DialogueNPCInteractionConfiguration: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.npc.configuration.interaction;

import com.cobblemon.mod.common.api.npc.configuration.NPCInteractionConfiguration;
import net.minecraft.class_2960;

/** Opens the dialogue registered under this id in Dialogues. */
public final class DialogueNPCInteractionConfiguration implements NPCInteractionConfiguration {
    private class_2960 dialogue = class_2960.method_60655("cobblemon", "example");

    @Override public String getType() { return "dialogue"; }
    public class_2960 getDialogue() { return dialogue; }
    public void setDialogue(class_2960 dialogue) { this.dialogue = dialogue; }
}
