// Stand-in for Minecraft 1.21.1's MinecraftServer: only what CobblemonEditor calls; not the real game.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;
import java.util.List;
import net.fabricmc.api.EnvType;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

public class MinecraftServer {
    /**
     * The only level here, so getAllLevels yields just this, while Minecraft lists several.
     */
    private final class_3218 overworld = new class_3218();
    private final class_3324 playerList = new class_3324();

    public class_3324 method_3760() { return playerList; }

    /** getAllLevels */
    public Iterable<class_3218> method_3738() { return List.of(overworld); }

    /** isSingleplayerOwner: the local client's player on an integrated server */
    public boolean method_19466(GameProfile profile) {
        class_3222 local = NetworkManager.localServerPlayer();
        return Platform.getEnv() == EnvType.CLIENT && local != null && local.field_13995 == this
                && local.method_7334().equals(profile);
    }

    // host hook: the overworld
    public class_3218 overworld() { return overworld; }
}
