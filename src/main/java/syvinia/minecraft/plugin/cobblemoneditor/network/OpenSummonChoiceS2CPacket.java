/*
 * Server-to-client payload that carries a world position as three doubles under the
 * cobblemoneditor:open_summon_choice id. STREAM_CODEC writes x, then y, then z with one double
 * codec and rebuilds the record in that order. The override returns TYPE so the network layer can
 * route the payload by its id.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public record OpenSummonChoiceS2CPacket(
        double x,
        double y,
        double z
) implements class_8710 {

    public static final class_2960 PACKET_ID = class_2960.method_60655("cobblemoneditor", "open_summon_choice");
    public static final class_8710.class_9154<OpenSummonChoiceS2CPacket> TYPE = new class_8710.class_9154<>(PACKET_ID);
    public static final class_9139<ByteBuf, OpenSummonChoiceS2CPacket> STREAM_CODEC = class_9139.method_56436(
            class_9135.field_48553, OpenSummonChoiceS2CPacket::x,
            class_9135.field_48553, OpenSummonChoiceS2CPacket::y,
            class_9135.field_48553, OpenSummonChoiceS2CPacket::z,
            OpenSummonChoiceS2CPacket::new
    );

    @Override
    public @NotNull class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
