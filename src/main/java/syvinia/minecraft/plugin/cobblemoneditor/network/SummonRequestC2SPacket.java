/*
 * Client-to-server payload naming what to summon, as a kind string, and where, as three doubles.
 * SummonRequestHandler acts on it.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

/**
 * 召唤请求：客户端发送给服务端，请求在指定位置召唤 Trainer/Pokemon。
 * <p>
 * 服务端验证权限（OP）和位置合法性后执行召唤，然后开启对应编辑 GUI。
 */
public record SummonRequestC2SPacket(
        String kind,
        double x,
        double y,
        double z
) implements class_8710 {

    /**
     * The two kind values SummonRequestHandler acts on; any other string is ignored.
     */
    public static final String KIND_POKEMON = "pokemon";
    public static final String KIND_TRAINER = "trainer";

    public static final class_2960 PACKET_ID =
            class_2960.method_60655("cobblemoneditor", "summon_request");
    public static final class_8710.class_9154<SummonRequestC2SPacket> TYPE = new class_8710.class_9154<>(PACKET_ID);
    /**
     * Four-field codec: kind string first, then x, y and z as doubles, in record order; decoding
     * feeds the constructor in the same order.
     */
    public static final class_9139<ByteBuf, SummonRequestC2SPacket> STREAM_CODEC = class_9139.method_56905(
            class_9135.field_48554, SummonRequestC2SPacket::kind,
            class_9135.field_48553, SummonRequestC2SPacket::x,
            class_9135.field_48553, SummonRequestC2SPacket::y,
            class_9135.field_48553, SummonRequestC2SPacket::z,
            SummonRequestC2SPacket::new
    );

    @Override
    public @NotNull class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
