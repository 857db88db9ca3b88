/*
 * Registers the server command cobblemonedit open <player>, gated by a requires check with level
 * 2. Running it turns the named player's party into JSON via PokemonDataSerializer and sends that
 * JSON to the command's own player in an OpenEditorS2CPacket.
 */
package syvinia.minecraft.plugin.cobblemoneditor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import dev.architectury.networking.NetworkManager;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import syvinia.minecraft.plugin.cobblemoneditor.network.OpenEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.PokemonDataSerializer;

public class CobblemonEditCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(
                class_2170.method_9247("cobblemonedit")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9247("open")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .executes(CobblemonEditCommand::execute))));
    }

    private static int execute(CommandContext<class_2168> context) {
        try {
            class_3222 source = context.getSource().method_9207();
            class_3222 target = class_2186.method_9315(context, "player");
            openEditor(source, target);
            return 1;
        } catch (Exception e) {
            // Any failure in resolving either player, serializing or sending ends up here: the
            // sender gets the prefixed message and the command returns 0 rather than 1.
            context.getSource().method_9213(class_2561.method_43470("无法打开编辑器: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * openPlayer only receives the packet and targetPlayer only supplies the data, so the two may
     * be the same player.
     */
    public static void openEditor(class_3222 openPlayer, class_3222 targetPlayer) {
        String json = PokemonDataSerializer.serializePartyData(targetPlayer);
        NetworkManager.sendToPlayer(openPlayer, new OpenEditorS2CPacket(json));
    }
}
