// Stand-in for Minecraft 1.21.1's Mob (intermediary class_1308): only what CobblemonEditor calls; not the real game.
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    protected class_3730 spawnType;

    protected class_1308(class_1937 level) { super(level); }

    /** finalizeSpawn: remembers how the mob was spawned, passes the group data on */
    public Object method_5943(class_1937 level, class_1266 difficulty, class_3730 spawnType, Object groupData) {
        this.spawnType = spawnType;
        return groupData;
    }
}
