/*
 * Server handler for SummonRequestC2SPacket. On the game thread it rejects senders below
 * permission level 2, points more than 64 blocks away and positions outside the world's valid
 * bounds. It then either spawns an NPC trainer with a random class and level and sends its editor
 * packet, or passes a Pokemon request to EditorItemInteraction.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import com.cobblemon.mod.common.api.npc.NPCClass;
import com.cobblemon.mod.common.api.npc.NPCClasses;
import com.cobblemon.mod.common.entity.npc.NPCEntity;

import dev.architectury.networking.NetworkManager;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import syvinia.minecraft.plugin.cobblemoneditor.item.EditorItemInteraction;

/**
 * C2S 处理器：服务端收到召唤请求后，验证权限并执行召唤，然后开启编辑 GUI。
 * <p>
 * 只有 OP（权限等级 2+）才能触发召唤。
 */
public class SummonRequestHandler {

    /**
     * Straight-line distance limit in blocks from the operator's position to the summon point.
     */
    private static final double MAX_SUMMON_DISTANCE = 64.0;

    public static void handle(SummonRequestC2SPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            class_3222 operator = (class_3222) context.getPlayer();

            if (!operator.method_5687(2)) return;

            class_243 pos = new class_243(packet.x(), packet.y(), packet.z());
            // Distance is measured in 3D, so a point 40 blocks out and 50 up is about 64.03 away
            // and is rejected.
            if (operator.method_19538().method_1022(pos) > MAX_SUMMON_DISTANCE) return;
            // The double position is floored to a block position before the world bounds check.
            if (!class_1937.method_25953(class_2338.method_49638(pos))) return;

            // A kind matching neither constant does nothing.
            if (SummonRequestC2SPacket.KIND_TRAINER.equals(packet.kind())) {
                summonTrainerAndEdit(operator, pos);
            } else if (SummonRequestC2SPacket.KIND_POKEMON.equals(packet.kind())) {
                EditorItemInteraction.spawnRandomPokemonAndEdit(operator, pos);
            }
        });
    }

    private static void summonTrainerAndEdit(class_3222 operator, class_243 pos) {
        class_3218 level = operator.method_51469();
        NPCEntity npc = new NPCEntity(level);
        // Yaw is the operator's yaw plus 180 degrees, so the NPC faces back toward the operator;
        // pitch is level.
        npc.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, operator.method_36454() + 180.0F, 0.0F);
        NPCClass npcClass = NPCClasses.random();
        // setNpc is skipped when random returns null.
        if (npcClass != null) {
            npc.setNpc(npcClass);
        }
        // 随机等级（5-50）
        int trainerLevel = 5 + operator.method_59922().method_43048(46);
        // The bound 46 gives 0 to 45 before the 5 is added.
        npc.initialize(trainerLevel);
        // The editor packet is sent only if the world accepts the spawn, with openScreen set to
        // true.
        if (level.method_8649(npc)) {
            NetworkManager.sendToPlayer(operator, new OpenTrainerEditorS2CPacket(
                    npc.method_5667(),
                    TrainerDataSerializer.serializeTrainerData(npc),
                    true
            ));
        }
    }
}
