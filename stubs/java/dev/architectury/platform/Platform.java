// Stand-in for Architectury's Platform: only what CobblemonEditor calls; not the real library.
package dev.architectury.platform;

import java.nio.file.Path;
import net.fabricmc.api.EnvType;

public final class Platform {
    private static Path gameFolder = Path.of(".");
    private static EnvType env = EnvType.CLIENT;

    private Platform() {}

    public static Path getGameFolder() { return gameFolder; }
    public static Path getConfigFolder() { return gameFolder.resolve("config"); }
    public static EnvType getEnv() { return env; }

    // host hook: where the game runs (config/ lives under it)
    public static void setGameFolder(Path folder) { gameFolder = folder; }
    // host hook: CLIENT (the game, default) or SERVER (a dedicated server)
    public static void setEnv(EnvType type) { env = type; }
}
