/*
 * Server handler for RequestPcEditC2SPacket: it checks the sender's permission, finds the online
 * target, validates box and slot and replies with OpenPcEditS2CPacket holding the serialized
 * Pokemon. Each failed check returns with no reply.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.networking.NetworkManager;

import net.minecraft.class_3222;

/**
 * C2S 处理器：服务端收到 PC 编辑请求后，序列化指定 Pokemon 并打开编辑GUI。
 */
public class RequestPcEditHandler {

    public static void handle(RequestPcEditC2SPacket packet, NetworkManager.PacketContext context) {
        // Queued so the work runs on the game thread, not the network thread.
        context.queue(() -> {
            class_3222 operator = (class_3222) context.getPlayer();
            // Sender needs permission level 2.
            if (!operator.method_5687(2)) return;

            // The target must be online; a UUID with no online player gives null and stops here.
            class_3222 target = operator.field_13995.method_3760().method_14602(packet.targetUUID());
            if (target == null) return;

            PCStore pc = Cobblemon.INSTANCE.getStorage().getPC(target);
            int box = packet.boxIndex();
            int slot = packet.slotIndex();

            if (box < 0 || box >= pc.getBoxes().size()) return;
            // Same bound as POKEMON_PER_BOX in PokemonDataSerializer, so slots 0 to 29 are
            // accepted.
            if (slot < 0 || slot >= 30) return;

            Pokemon pokemon = pc.get(new PCPosition(box, slot));
            if (pokemon == null) return;

            String json = PokemonDataSerializer.serializeSinglePokemon(pokemon);
            NetworkManager.sendToPlayer(operator, new OpenPcEditS2CPacket(box, slot, json));
        });
    }
}
