/*
 * Defines the client-to-server packet that asks for one property of a trainer or NPC entity,
 * identified by its UUID, to be changed. The file also holds the packet's registration id, type
 * and codec.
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
 * C2S 数据包：编辑目标训练师/NPC 属性的请求。
 *
 * @param entityUUID 目标实体的 UUID
 * @param field       被编辑的属性字段
 * @param value       属性的新值
 */
public record EditTrainerC2SPacket(
        UUID entityUUID,
        String field,
        String value
) implements class_8710 {

    public static final class_2960 PACKET_ID =
            class_2960.method_60655("cobblemoneditor", "edit_trainer");

    public static final class_8710.class_9154<EditTrainerC2SPacket> TYPE =
            new class_8710.class_9154<>(PACKET_ID);

    /**
     * The codec reads and writes the UUID, field and value in record order. value uses
     * EditorCodecs.COMPRESSED_STRING, as the Pokémon edit packet does, so both sides must share
     * this codec.
     */
    public static final class_9139<ByteBuf, EditTrainerC2SPacket> STREAM_CODEC =
            class_9139.method_56436(
                    class_4844.field_48453,
                    EditTrainerC2SPacket::entityUUID,
                    class_9135.field_48554,
                    EditTrainerC2SPacket::field,
                    EditorCodecs.COMPRESSED_STRING,
                    EditTrainerC2SPacket::value,
                    EditTrainerC2SPacket::new
            );

    @Override
    public @NotNull class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
