/*
 * Carries one JSON string from server to client under an id built from "cobblemoneditor" and
 * "open_editor". STREAM_CODEC maps the json component through EditorCodecs.COMPRESSED_STRING, so
 * the text travels compressed. method_56479 returns the TYPE that EditorNetworking registers.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public record OpenEditorS2CPacket(String json) implements class_8710 {

    public static final class_2960 PACKET_ID = class_2960.method_60655("cobblemoneditor", "open_editor");
    public static final class_8710.class_9154<OpenEditorS2CPacket> TYPE = new class_8710.class_9154<>(PACKET_ID);
    public static final class_9139<ByteBuf, OpenEditorS2CPacket> STREAM_CODEC =
            class_9139.method_56434(EditorCodecs.COMPRESSED_STRING, OpenEditorS2CPacket::json, OpenEditorS2CPacket::new);

    public @NotNull class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
