// Stand-in for the host that loads this mod (Fabric Loader and the Minecraft 1.21.1 game): it calls the
// entry points named in fabric.mod.json, starts one server and client in this process, and lets a person
// type what the player Op does. Not the real loader or game.
package host;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.dialogue.Dialogues;
import com.cobblemon.mod.common.api.npc.NPCClasses;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import java.util.function.Consumer;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Runs the mod without the real loader or game. start() reads fabric.mod.json, creates each main
 * and then each client entry point, fires command registration once, and starts a server with the
 * players Op and Target in this process. run() passes each typed line to act(), which fires the
 * matching event, client input or chat command as Op, and then calls flush(). Only Op is connected
 * as a client, so NetworkManager drops packets sent to Target.
 */
public final class GameHost {
    public static final UUID OP_UUID = UUID.nameUUIDFromBytes("Op".getBytes(StandardCharsets.UTF_8));
    public static final UUID TARGET_UUID = UUID.nameUUIDFromBytes("Target".getBytes(StandardCharsets.UTF_8));

    public final Consumer<String> out;
    public final class_310 client = new class_310();
    public MinecraftServer server;
    public class_3222 op, target;
    public final CommandDispatcher<class_2168> commands = new CommandDispatcher<>();
    private double mouseX, mouseY;

    public static void main(String[] args) throws Exception {
        GameHost host = start(Path.of(args.length > 0 ? args[0] : "run"), System.out::println);
        host.run(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    }

    /** Loads the mod as Fabric Loader does, then starts the game: server, the players Op and Target, the client. */
    public static GameHost start(Path gameFolder, Consumer<String> out) throws Exception {
        Platform.setGameFolder(gameFolder);
        GameHost host = new GameHost(out);
        JsonObject modJson;
        try (Reader r = new InputStreamReader(GameHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            modJson = JsonParser.parseReader(r).getAsJsonObject();
        }
        JsonObject entrypoints = modJson.getAsJsonObject("entrypoints");
        // Each entry point is loaded by plain class name through its no-argument constructor;
        // unlike Fabric Loader, there is no Class::member form and no language adapter.
        for (JsonElement e : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(e.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (JsonElement e : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(e.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        out.accept("[host] loaded " + modJson.get("id").getAsString() + " " + modJson.get("version").getAsString());
        host.client.hostScreenListener = (old, now) -> {
            if (old != null) out.accept("[screen] closed " + old.getClass().getSimpleName());
            if (now != null) out.accept("[screen] opened " + now.getClass().getSimpleName());
        };
        class_3222.messageListener = (player, message) -> out.accept("[chat to " + player.method_7334().getName() + "] " + message.getString());
        // Commands are registered once per host, here; unlike the game, which rebuilds them on
        // each server start, restart does not fire this event again.
        CommandRegistrationEvent.EVENT.invoker().register(host.commands, null, class_2170.class_5364.INTEGRATED);
        host.startServer();
        return host;
    }

    private GameHost(Consumer<String> out) {
        this.out = out;
    }

    /** Starts (or restarts) the server: a world, Op (permission 4) and Target (0), each with a small party. */
    public void startServer() {
        // a server start reloads Cobblemon's data: the built-in NPC classes, no dialogues (the stand-in ships none)
        NPCClasses.hostReloadBuiltIns();
        Dialogues.getDialogues().clear();
        server = new MinecraftServer();
        op = join("Op", OP_UUID, 4, 0);
        target = join("Target", TARGET_UUID, 0, 3);
        class_638 level = new class_638();
        level.hostMirror = server.overworld();
        client.field_1687 = level;
        client.field_1724 = new class_746(level, op.method_7334());
        NetworkManager.connectClient(op, client.field_1724);
        LifecycleEvent.SERVER_STARTED.invoker().stateChanged(server);
        flush();
        out.accept("[host] server started; players: Op (permission 4), Target (permission 0)");
    }

    private class_3222 join(String name, UUID uuid, int permission, int pcCount) {
        class_3222 player = new class_3222(server, server.overworld(), new GameProfile(uuid, name));
        player.setPermissionLevel(permission);
        player.method_5808(0.5, 64, 0.5, 0f, 0f);
        server.method_3760().add(player);
        var party = Cobblemon.INSTANCE.getStorage().getParty(player);
        for (int i = 0; i < 2; i++) party.set(i, PokemonProperties.Companion.parse("random level=" + (10 + 5 * i)).create());
        var pc = Cobblemon.INSTANCE.getStorage().getPC(player);
        for (int i = 0; i < pcCount; i++) pc.getBoxes().get(0).set(i, PokemonProperties.Companion.parse("random level=20").create());
        return player;
    }

    /** Reads one player action a line until "quit" or the end of input. */
    public void run(Reader in) throws Exception {
        BufferedReader reader = new BufferedReader(in);
        out.accept("[host] type 'help' for the actions");
        for (String line; (line = reader.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) break;
            out.accept("> " + line);
            try {
                act(line);
            } catch (Exception e) {
                out.accept("[host] " + e);
            }
        }
    }

    /** One player action, then the packets it queued are delivered until none are left. */
    public void act(String line) throws Exception {
        String[] a = line.split("\\s+");
        class_1297 entity;
        switch (a[0]) {
            case "help" -> out.accept(HELP);
            case "op" -> op.setPermissionLevel(Integer.parseInt(a[1]));
            case "hold" -> op.setItemInHand(class_1268.field_5808, new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(a[1]))));
            case "sneak" -> op.setSneaking(true);
            case "stand" -> op.setSneaking(false);
            case "attack" -> {
                if ((entity = findEntity(a[1])) == null) out.accept("[host] no entity " + a[1]);
                else PlayerEvent.ATTACK_ENTITY.invoker().attack(op, op.method_37908(), entity, class_1268.field_5808, null);
            }
            case "use" -> InteractionEvent.RIGHT_CLICK_ITEM.invoker().click(op, class_1268.field_5808);
            case "useblock" -> InteractionEvent.RIGHT_CLICK_BLOCK.invoker().click(op, class_1268.field_5808,
                    new class_2338(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])),
                    class_2350.byName(a.length > 4 ? a[4] : "up"));
            case "click" -> {
                mouseX = Double.parseDouble(a[1]);
                mouseY = Double.parseDouble(a[2]);
                client.hostClick(mouseX, mouseY, a.length > 3 ? Integer.parseInt(a[3]) : 0);
            }
            case "drag" -> client.hostDrag(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
            case "type" -> client.hostType(line.substring(line.indexOf(' ') + 1));
            case "key" -> client.hostKey(Integer.parseInt(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 0);
            case "scroll" -> client.hostScroll(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            case "screen" -> {
                if (client.field_1755 == null) out.accept("[host] no screen open");
                else client.field_1755.hostWidgets().forEach(w -> out.accept("  " + w));
            }
            case "png" -> {
                client.hostSavePng(Path.of(a[1]), (int) mouseX, (int) mouseY, 3);
                out.accept("[host] saved " + a[1]);
            }
            case "entities" -> {
                for (class_1297 e : server.overworld().entities()) {
                    out.accept("  " + e.method_5667() + " " + e.getClass().getSimpleName() + " \"" + e.method_5477().getString()
                            + "\" at " + e.method_19538());
                }
            }
            case "tabs" -> {
                for (var tab : class_7923.registry(class_7924.field_44688).entries().entrySet()) {
                    class_1761 t = tab.getValue();
                    out.accept("  " + tab.getKey() + " \"" + t.title().getString() + "\"");
                    for (class_1799 stack : t.items()) {
                        out.accept("    " + class_7923.field_41178.method_10221(stack.method_7909()));
                    }
                }
            }
            case "restart" -> startServer();
            default -> {
                if (!line.startsWith("/")) {
                    out.accept("[host] unknown action; type 'help'");
                    return;
                }
                try {
                    commands.execute(line, new class_2168(op));
                } catch (Exception e) {
                    out.accept("[command failed] " + e.getMessage());
                }
            }
        }
        flush();
    }

    /** Delivers the queued packets until none are left, then lets the open screen tick and draw once. */
    public void flush() {
        // Packets are delivered both before and after the client's tick and frame, so anything the
        // open screen sends while ticking or drawing arrives within the same action.
        NetworkManager.flush();
        client.hostTick();
        client.hostFrame((int) mouseX, (int) mouseY);
        NetworkManager.flush();
    }

    /** An entity or player by UUID or by name. */
    public class_1297 findEntity(String nameOrUuid) {
        for (class_1297 e : server.overworld().entities()) {
            if (e.method_5667().toString().equals(nameOrUuid) || e.method_5477().getString().equalsIgnoreCase(nameOrUuid)) return e;
        }
        return null;
    }

    private static final String HELP = String.join("\n",
            "  /<command>              run a chat command as Op (e.g. /cobblemonedit open Target)",
            "  op <level>              set Op's permission level",
            "  hold <item id>          put an item into Op's main hand (e.g. cobblemoneditor:edit)",
            "  sneak | stand           start or stop sneaking",
            "  attack <name|uuid>      left-click an entity or player",
            "  use                     right-click air",
            "  useblock <x> <y> <z> [face]  right-click a block face (up, down, north, south, west, east)",
            "  click <x> <y> [button]  click on the open screen (GUI 427x240)",
            "  drag <x1> <y1> <x2> <y2>  drag on the open screen",
            "  type <text>             type text into the focused field",
            "  key <code> [mods]       press a key (256 Esc, 257 Enter, 259 Backspace, 262-265 arrows)",
            "  scroll <x> <y> <amount> scroll at x y (positive: up)",
            "  screen                  print the open screen and its widgets",
            "  png <file>              save the open screen as a PNG",
            "  entities | tabs         list the entities, or the creative tabs with their items",
            "  restart                 restart the server (stores load again)",
            "  quit                    leave");
}
