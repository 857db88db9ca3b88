// Stand-in for Architectury's Platform: only what CobblemonEditor calls; not the real library.
package dev.architectury.platform;

import java.nio.file.Path;
import net.fabricmc.api.EnvType;

public final class Platform {
    private static Path gameFolder = Path.of(".");

    private Platform() {}

    public static Path getConfigFolder() { return gameFolder.resolve("config"); }
    public static EnvType getEnv() { return EnvType.CLIENT; } // the host runs the game, never a dedicated server

    // host hook: where the game runs (config/ lives under it)
    public static void setGameFolder(Path folder) { gameFolder = folder; }
}
