/*
 * Applies one client-requested edit to a Pokémon in an NPC's party on the server thread, then
 * sends the operator a packet that reopens the NPC Pokémon editor with the re-serialized Pokémon.
 * Each failed check ends the request silently, with no reply. Field edits go through
 * EditPokemonHandler.applyField, so this editor accepts the same field names as the player editor.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import com.cobblemon.mod.common.api.storage.party.NPCPartyStore;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.entity.npc.NPCEntity;

import dev.architectury.networking.NetworkManager;

import net.minecraft.class_3222;

/**
 * 处理来自客户端的 NPC 宝可梦字段编辑包（EditNpcPokemonC2SPacket）。
 * 将编辑请求排队到服务端主线程，应用字段修改，
 * 重新打开 NPC 宝可梦编辑器界面，让 UI 能立即响应输入。
 * 与 EditPokemonHandler 对应，后者操作目标玩家的背包/PC。
 */
public class EditNpcPokemonHandler {

    /**
     * Longer field names or values are dropped before any lookup. A blank field name is rejected,
     * but an empty value passes, and several fields treat it as clearing.
     */
    private static final int MAX_FIELD_LENGTH = 32;
    private static final int MAX_VALUE_LENGTH = 4096;

    /**
     * 处理一个客户端的 NPC 宝可梦编辑包。
     * 将修改后的宝可梦数据重新序列化后，重新打开 NPC 宝可梦编辑器界面。
     */
    public static void handle(EditNpcPokemonC2SPacket packet, NetworkManager.PacketContext context) {
        // The work runs inside context.queue, so NPC and party access happen on the server's main
        // thread.
        context.queue(() -> {
            class_3222 operator = (class_3222) context.getPlayer();
            if (!operator.method_5687(2)) return;

            String field = packet.field();
            String value = packet.value();
            if (field == null || field.isBlank() || field.length() > MAX_FIELD_LENGTH) return;
            if (value == null || value.length() > MAX_VALUE_LENGTH) return;

            int slot = packet.slot();
            // Only the six party slots, 0 to 5, are accepted.
            if (slot < 0 || slot >= 6) return;

            NPCEntity npc = EditTrainerHandler.findNpcEntity(operator.field_13995.method_3738(), packet.npcUUID());
            if (npc == null) return;

            NPCPartyStore store = npc.getParty();
            if (store == null) return;

            var pokemon = store.get(slot);
            if (pokemon == null) return;

            try {
                // Removal returns before the reopen packet, so the operator gets no reply for it.
                if ("remove".equals(field)) {
                    store.remove(new PartyPosition(slot));
                    return;
                }
                EditPokemonHandler.applyField(pokemon, field, value);
            } catch (Exception ignored) {}

            // The slot is read again after the edit, so the reopened editor shows what the store
            // now holds.
            var updated = store.get(slot);
            if (updated == null) return;

            String json = PokemonDataSerializer.serializeNpcPokemonData(updated);
            // 重新打开 NPC 宝可梦编辑器界面。
            NetworkManager.sendToPlayer(operator,
                    new OpenNpcPokemonEditorS2CPacket(npc.method_5667(), slot, json));
        });
    }
}
