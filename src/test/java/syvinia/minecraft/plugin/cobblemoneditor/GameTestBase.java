package syvinia.minecraft.plugin.cobblemoneditor;

import host.GameHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_339;
import net.minecraft.class_4185;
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
        // Keeps a game that is already running in this JVM instead of starting a second one.
        if (host != null) return;
        gameFolder = Files.createTempDirectory("cobblemoneditor-test");
        // Every line the game shows is appended to output in order.
        host = GameHost.start(gameFolder, output::add);
    }

    /** Player actions as typed into the host, each followed by the delivery of every queued packet. */
    protected static void act(String... lines) throws Exception {
        for (String line : lines) host.act(line);
    }

    protected static class_437 screen() {
        return host.client.field_1755;
    }

    protected static <T> List<T> widgets(Class<T> kind) {
        // Keeps the screen's child order, which the index-based lookups in press and box depend
        // on.
        return screen().hostChildren().stream().filter(kind::isInstance).map(kind::cast).toList();
    }

    /** Clicks the middle of a widget of the open screen. */
    protected static void click(class_339 w) throws Exception {
        // Integer centre; for example, a widget at x = 100 with width 51 is clicked at x = 125.
        act("click " + (w.method_46426() + w.method_25368() / 2) + " " + (w.method_46427() + w.method_25364() / 2));
    }

    /** Clicks the n-th button (0 = first) whose text starts with {@code text}. */
    protected static void press(String text, int n) throws Exception {
        // Fails with an index error if fewer than n + 1 buttons match.
        click(widgets(class_4185.class).stream().filter(b -> b.method_25369().getString().startsWith(text)).toList().get(n));
    }

    protected static void press(String text) throws Exception { press(text, 0); }
}
