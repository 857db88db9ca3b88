/*
 * Client-to-server payload that names a target player by UUID and a PC position by box and slot
 * index, asking the server to send back that Pokemon's full data for editing. Permission and range
 * checks happen in RequestPcEditHandler, not here.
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
 * 客户端 → 服务端：发送 PC 槽位信息，请求编辑该 Pokemon。
 */
public record RequestPcEditC2SPacket(
        UUID targetUUID,
        int boxIndex,
        int slotIndex
) implements class_8710 {

    public static final class_2960 PACKET_ID = class_2960.method_60655("cobblemoneditor", "request_pc_edit");
    public static final class_8710.class_9154<RequestPcEditC2SPacket> TYPE = new class_8710.class_9154<>(PACKET_ID);
    /**
     * Encodes UUID, then box, then slot, with one int codec for both indices; decoding passes them
     * to the constructor in that order.
     */
    public static final class_9139<ByteBuf, RequestPcEditC2SPacket> STREAM_CODEC = class_9139.method_56436(
            class_4844.field_48453, RequestPcEditC2SPacket::targetUUID,
            class_9135.field_48550, RequestPcEditC2SPacket::boxIndex,
            class_9135.field_48550, RequestPcEditC2SPacket::slotIndex,
            RequestPcEditC2SPacket::new
    );

    @Override
    public @NotNull class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
