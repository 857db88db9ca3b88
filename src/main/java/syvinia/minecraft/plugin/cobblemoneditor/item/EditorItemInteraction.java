/*
 * Turns server-side uses of the editor items by operators into editor screens on the client.
 * register() hooks three Architectury events: attacking an entity, right-clicking a block and
 * right-clicking with an item. Each handler first requires a server player holding one of the five
 * editor items with permission level 2, and otherwise passes the event on untouched. Matching
 * actions serialize the target's data and send an S2C packet that opens the matching screen, or
 * delegate to CobblemonEditCommand when the target is a player.
 */
package syvinia.minecraft.plugin.cobblemoneditor.item;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.networking.NetworkManager;

import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;

import syvinia.minecraft.plugin.cobblemoneditor.command.CobblemonEditCommand;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenEntityEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenSummonChoiceS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenTrainerEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.PokemonDataSerializer;
import syvinia.minecraft.plugin.cobblemoneditor.network.TrainerDataSerializer;

/**
 * 处理编辑器物品的交互：
 *   - OP 左键 Pokemon → 打开实体 Pokemon 编辑器
 *   - OP 左键 NPC → 打开 TrainerEditor
 *   - OP 左键玩家 → 打开 CobblemonEdit 菜单
 *   - OP 潜行右键方块 → 打开 Pokemon 生成选择界面
 *   - OP 潜行右键空气 → 打开 Pokemon 生成选择界面
 *   - OP 右键空气 → 打开 CobblemonEdit 菜单
 */
public final class EditorItemInteraction {

    private EditorItemInteraction() {}

    public static void register() {
        // Left-click handler: the level must be server-side, the hand the main hand and the
        // main-hand item an editor item. A Pokémon target opens the entity editor only when it
        // carries Pokemon data; otherwise it falls through to the NPC and player checks and
        // finally passes, so the normal attack goes ahead.
        PlayerEvent.ATTACK_ENTITY.register((player, level, target, hand, result) -> {
            if (level.method_8608()) return EventResult.pass();
            if (!(player instanceof class_3222 operator)) return EventResult.pass();
            if (hand != class_1268.field_5808) return EventResult.pass();
            if (!isEditorItem(operator.method_6047().method_7909())) return EventResult.pass();
            // Below permission level 2 the click behaves as if the item were not held.
            if (!operator.method_5687(2)) return EventResult.pass();

            if (target instanceof PokemonEntity pokemon) {
                if (pokemon.getPokemon() != null) {
                    openEntityEditor(operator, pokemon);
                    // interruptFalse cancels the attack, so the editor item does not damage the
                    // target.
                    return EventResult.interruptFalse();
                }
            }
            if (target instanceof NPCEntity npc) {
                openTrainerEditor(operator, npc);
                return EventResult.interruptFalse();
            }
            if (target instanceof class_3222 targetPlayer) {
                CobblemonEditCommand.openEditor(operator, targetPlayer);
                return EventResult.interruptFalse();
            }
            return EventResult.pass();
        });

        // OP 潜行右键方块 → 发送 Pokemon 选择包
        InteractionEvent.RIGHT_CLICK_BLOCK.register((player, hand, pos, face) -> {
            if (player.method_37908().method_8608()) return EventResult.pass();
            if (!(player instanceof class_3222 operator)) return EventResult.pass();
            if (hand != class_1268.field_5808) return EventResult.pass();
            // A non-sneaking block click is passed on unchanged.
            if (!operator.method_5715()) return EventResult.pass();
            if (!isEditorItem(operator.method_6047().method_7909())) return EventResult.pass();
            if (!operator.method_5687(2)) return EventResult.pass();

            // 在方块表面中心位置生成
            class_243 spawnPos = class_243.method_24955(pos.method_10093(face));
            openSummonChoice(operator, spawnPos);
            // interruptTrue stops further handling of the click, so the block's own use action
            // does not run.
            return EventResult.interruptTrue();
        });

        // OP 右键空气 → 打开 CobblemonEdit 菜单（潜行时打开生成选择界面）
        InteractionEvent.RIGHT_CLICK_ITEM.register((player, hand) -> {
            if (player.method_37908().method_8608()) return CompoundEventResult.pass();
            if (!(player instanceof class_3222 operator)) return CompoundEventResult.pass();
            // Reads the stack in whichever hand fired the event, so the off hand also works here,
            // unlike the other two handlers.
            class_1799 held = operator.method_5998(hand);
            if (!isEditorItem(held.method_7909())) return CompoundEventResult.pass();
            if (!operator.method_5687(2)) return CompoundEventResult.pass();

            if (operator.method_5715()) {
                // 潜行右键 → 生成 Pokemon 选择界面
                class_243 spawnPos = operator.method_33571().method_1019(operator.method_5720().method_1021(3.0));
                openSummonChoice(operator, spawnPos);
            } else {
                // With no sneak, the editor opens on the operator's own data.
                CobblemonEditCommand.openEditor(operator, operator);
            }
            // Returning the held stack with interruptTrue marks the use as handled without
            // changing the stack.
            return CompoundEventResult.interruptTrue(held);
        });
    }

    /**
     * Sends only the x, y and z of the intended spawn point; no entity is created by this method.
     */
    private static void openSummonChoice(class_3222 operator, class_243 pos) {
        NetworkManager.sendToPlayer(operator, new OpenSummonChoiceS2CPacket(
                pos.field_1352, pos.field_1351, pos.field_1350));
    }

    /**
     * The NPC is serialized to JSON on the server and sent together with its UUID.
     */
    public static void openTrainerEditor(class_3222 operator, NPCEntity npcEntity) {
        String json = TrainerDataSerializer.serializeTrainerData(npcEntity);
        NetworkManager.sendToPlayer(operator,
                new OpenTrainerEditorS2CPacket(npcEntity.method_5667(), json, true));
    }

    /**
     * Spawns a random Pokémon at pos and opens its editor once it is in the world. The position is
     * floored to a block position, and nothing happens when that position fails the level's static
     * validity check.
     */
    public static void spawnRandomPokemonAndEdit(class_3222 operator, class_243 pos) {
        class_3218 level = operator.method_51469();
        class_2338 blockPos = class_2338.method_49638(pos);
        if (!class_1937.method_25953(blockPos)) return;
        PokemonProperties props = PokemonProperties.Companion.parse("random");
        PokemonEntity entity = props.createEntity(level);
        // The new entity faces back towards the operator: operator yaw plus 180 degrees, with zero
        // pitch.
        entity.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, operator.method_36454() + 180f, 0f);
        // The tracked spawn direction gets a random angle in [0, 360), since the random float lies
        // in [0, 1).
        entity.method_5841().method_12778(PokemonEntity.getSPAWN_DIRECTION(),
                entity.method_59922().method_43057() * 360f);
        // Runs the entity's spawn initialization with the local difficulty at blockPos, the given
        // spawn reason and no extra group data.
        entity.method_5943(level, level.method_8404(blockPos),
                class_3730.field_16462, null);
        // The editor opens only if the level accepted the entity; a rejected spawn sends nothing.
        if (level.method_8649(entity)) {
            openEntityEditor(operator, entity);
        }
    }

    /**
     * Returns without sending when the entity has no Pokemon data; otherwise the data is
     * serialized with the entity UUID, which is also placed in the packet.
     */
    public static void openEntityEditor(class_3222 operator, PokemonEntity pokemonEntity) {
        Pokemon pokemon = pokemonEntity.getPokemon();
        if (pokemon == null) return;
        String json = PokemonDataSerializer.serializeEntityPokemonData(pokemon, pokemonEntity.method_5667());
        NetworkManager.sendToPlayer(operator,
                new OpenEntityEditorS2CPacket(pokemonEntity.method_5667(), json));
    }

    /**
     * Compares by identity against the registered item instances, so the suppliers must already be
     * registered when this runs.
     */
    private static boolean isEditorItem(class_1792 item) {
        return item == CobblemonEditorItems.SHANQUE.get()
                || item == CobblemonEditorItems.EDIT.get()
                || item == CobblemonEditorItems.YUAZER.get()
                || item == CobblemonEditorItems.CHONG.get()
                || item == CobblemonEditorItems.LANGLE.get();
    }
}
