package syvinia.minecraft.plugin.cobblemoneditor;

import host.GameHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeAll;

/**
 * Starts the mod the way the host stand-in does (entry points from fabric.mod.json, then the game with Op and
 * Target), once per test class: each test class runs in a JVM of its own, with its own game folder.
 */
public abstract class GameTestBase {
    protected static GameHost host;
    protected static Path gameFolder;
    /** What the game showed the player: chat, screens opening and closing. */
    protected static final List<String> output = new ArrayList<>();

    @BeforeAll
    static void startGame() throws Exception {
        if (host != null) return;
        gameFolder = Files.createTempDirectory("cobblemoneditor-test");
        host = GameHost.start(gameFolder, output::add);
    }

    /** Player actions as typed into the host, each followed by the delivery of every queued packet. */
    protected static void act(String... lines) throws Exception {
        for (String line : lines) host.act(line);
    }

    protected static class_437 screen() {
        return host.client.field_1755;
    }
}
