// Stand-in for Cobblemon's NPCEntity: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.entity.npc;

import com.cobblemon.mod.common.api.molang.MoValue;
import com.cobblemon.mod.common.api.molang.VariableStruct;
import com.cobblemon.mod.common.api.npc.NPCClass;
import com.cobblemon.mod.common.api.npc.NPCClasses;
import com.cobblemon.mod.common.api.npc.configuration.MoLangConfigVariable;
import com.cobblemon.mod.common.api.npc.configuration.NPCBattleConfiguration;
import com.cobblemon.mod.common.api.npc.configuration.NPCInteractionConfiguration;
import com.cobblemon.mod.common.api.storage.party.NPCPartyStore;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.class_1314;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2960;

/** Unset skill, battle configuration and interaction (null) fall back to the NPC class's. */
public class NPCEntity extends class_1314 {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private static final class_2940<Integer> LEVEL = new class_2940<>(1);

        private Companion() {}

        public class_2940<Integer> getLEVEL() { return LEVEL; }
    }

    private NPCClass npc;
    private Integer skill;
    private NPCBattleConfiguration battle;
    private NPCInteractionConfiguration interaction;
    private final VariableStruct config = new VariableStruct();
    private final List<MoLangConfigVariable> registeredVariables = new ArrayList<>();
    private final Set<String> appliedAspects = new LinkedHashSet<>();
    private boolean hideNameTag, named;
    private class_2960 forcedResourceIdentifier;
    private float renderScale = 1f;
    private String skinName;
    private NPCPartyStore party;

    public NPCEntity(class_1937 level) {
        super(level);
        NPCClass c = NPCClasses.random();
        if (c != null) setNpc(c);
    }

    /** sets the level, names the NPC from its class if unnamed, and builds the class's party */
    public void initialize(int level) {
        method_5841().method_12778(Companion.getLEVEL(), level);
        if (!named && !npc.getNames().isEmpty()) method_5665(npc.getNames().get((int) (Math.random() * npc.getNames().size())));
        if (npc.getParty() != null) party = npc.getParty().provide(this, level);
    }

    @Override public void method_5665(class_2561 name) {
        super.method_5665(name);
        named = name != null;
    }

    public NPCClass getNpc() { return npc; }
    /** the class's config variables get their defaults unless already set */
    public void setNpc(NPCClass npc) {
        this.npc = npc;
        for (MoLangConfigVariable v : npc.getConfig()) {
            MoValue value;
            try { value = v.getType().toMoValue(v.getDefaultValue()); } catch (NumberFormatException e) { value = MoValue.of(0); }
            config.getMap().putIfAbsent(v.getVariableName(), value);
        }
        updateAspects();
    }

    public int getLevel() { return method_5841().method_12789(Companion.getLEVEL()); }

    /** null when unset (the class's skill applies) */
    public Integer getSkill() { return skill; }
    public void setSkill(Integer skill) { this.skill = skill; }

    public NPCBattleConfiguration getBattleConfiguration() { return battle != null ? battle : npc.getBattleConfiguration(); }
    public void setBattle(NPCBattleConfiguration battle) { this.battle = battle; }

    /** null: the class's interaction applies */
    public NPCInteractionConfiguration getInteraction() { return interaction; }
    public void setInteraction(NPCInteractionConfiguration interaction) { this.interaction = interaction; }

    public VariableStruct getConfig() { return config; }
    /** variables registered on this NPC itself (besides its class's) */
    public List<MoLangConfigVariable> getRegisteredVariables() { return registeredVariables; }
    /** the real mod rebuilds the AI from the config; there is no AI here */
    public void remakeBrain() {}

    public boolean getHideNameTag() { return hideNameTag; }
    public void setHideNameTag(boolean hideNameTag) { this.hideNameTag = hideNameTag; }

    public class_2960 getForcedResourceIdentifier() { return forcedResourceIdentifier; }
    public void setForcedResourceIdentifier(class_2960 id) { forcedResourceIdentifier = id; }
    public class_2960 getResourceIdentifier() { return forcedResourceIdentifier != null ? forcedResourceIdentifier : npc.getResourceIdentifier(); }

    public float getRenderScale() { return renderScale; }
    public void setRenderScale(float renderScale) { this.renderScale = renderScale; }

    /** records the player name whose skin the NPC wears; no profile service is asked here */
    public void loadTextureFromGameProfileName(String username) { skinName = username; }
    public void unloadTexture() { skinName = null; }
    /** the player name given to loadTextureFromGameProfileName, null when none */
    public String getPlayerTextureUsername() { return skinName; }

    public Set<String> getAppliedAspects() { return appliedAspects; }
    /** the game recomputes the aspects its renderer shows; nothing renders here */
    public void updateAspects() {}

    /** null when the NPC has no party */
    public NPCPartyStore getParty() { return party; }
    public void setParty(NPCPartyStore party) { this.party = party; }
}
