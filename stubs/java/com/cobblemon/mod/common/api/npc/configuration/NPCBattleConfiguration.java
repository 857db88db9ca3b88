// Stand-in for Cobblemon's NPCBattleConfiguration: only what CobblemonEditor calls; not the real mod.
package com.cobblemon.mod.common.api.npc.configuration;

public final class NPCBattleConfiguration {
    private boolean canChallenge, simultaneousBattles, healAfterwards = true;

    public boolean getCanChallenge() { return canChallenge; }
    public void setCanChallenge(boolean v) { canChallenge = v; }
    public boolean getSimultaneousBattles() { return simultaneousBattles; }
    public void setSimultaneousBattles(boolean v) { simultaneousBattles = v; }
    public boolean getHealAfterwards() { return healAfterwards; }
    public void setHealAfterwards(boolean v) { healAfterwards = v; }
}
