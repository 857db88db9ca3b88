/*
 * Defines the client-to-server packet that carries one field edit for a Pokémon in a target
 * player's party or PC, along with its registration id, type and wire codec. EditPokemonHandler
 * uses storeType, boxIndex and slotIndex to find the Pokémon, and passes field and value to its
 * field editor.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

/**
 * C2S 数据包：操作者对宝可梦的字段编辑请求。
 * 由客户端编辑器界面发出，服务端校验权限后执行对应的宝可梦修改操作。
 *
 * @param targetUUID  编辑目标的 UUID
 * @param storeType    存储容器类型：0=队伍, 1=PC
 * @param boxIndex     PC 盒位索引（仅 PC 类型）
 * @param slotIndex    槽位索引（队伍 0-5，PC 0-29）
 * @param field        被编辑的字段名（如 "level"、"species"、"nickname"）
 * @param value        字段的新值（以字符串传输，服务端按需解析）
 */
public record EditPokemonC2SPacket(
        UUID targetUUID,
        int storeType,
        int boxIndex,
        int slotIndex,
        String field,
        String value
) implements class_8710 {

    /**
     * These are the store type codes. The handler treats every value other than STORE_PC as the
     * party, and STORE_PARTY also tags the party updates sent back in SyncPokemonS2CPacket.
     */
    public static final int STORE_PARTY = 0;
    public static final int STORE_PC = 1;

    public static final class_2960 PACKET_ID =
            class_2960.method_60655("cobblemoneditor", "edit_pokemon");

    public static final class_8710.class_9154<EditPokemonC2SPacket> TYPE =
            new class_8710.class_9154<>(PACKET_ID);

    /**
     * The codec writes the six components in this order and reads them back into the constructor
     * in the same order, so reordering either the record or this list breaks the wire format. Only
     * value goes through EditorCodecs.COMPRESSED_STRING.
     */
    public static final class_9139<ByteBuf, EditPokemonC2SPacket> STREAM_CODEC =
            class_9139.method_58025(
                    class_4844.field_48453,
                    EditPokemonC2SPacket::targetUUID,
                    class_9135.field_48550,
                    EditPokemonC2SPacket::storeType,
                    class_9135.field_48550,
                    EditPokemonC2SPacket::boxIndex,
                    class_9135.field_48550,
                    EditPokemonC2SPacket::slotIndex,
                    class_9135.field_48554,
                    EditPokemonC2SPacket::field,
                    EditorCodecs.COMPRESSED_STRING,
                    EditPokemonC2SPacket::value,
                    EditPokemonC2SPacket::new
            );

    @Override
    public @NotNull class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
