// Stand-in for Minecraft 1.21.1's Player (intermediary class_1657): only what CobblemonEditor calls; not the real game.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private int permissionLevel;

    protected class_1657(class_1937 level, GameProfile profile) {
        super(level);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public GameProfile method_7334() { return profile; }

    @Override public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }

    /** hasPermissions(level) */
    public boolean method_5687(int level) { return permissionLevel >= level; }

    /**
     * Stays 1.62 while sneaking; Minecraft lowers it.
     */
    @Override protected double eyeHeight() { return 1.62; }

    // host hook: operator permission level (0..4)
    public void setPermissionLevel(int level) { permissionLevel = level; }
}
