/*
 * Carries two ints, boxIndex and slotIndex, and a JSON string from server to client under an id
 * built from "cobblemoneditor" and "open_pc_edit". Both ints use class_9135.field_48550, each
 * paired with its own accessor in component order. The JSON is compressed through
 * EditorCodecs.COMPRESSED_STRING, and method_56479 returns the registered TYPE.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public record OpenPcEditS2CPacket(int boxIndex, int slotIndex, String pokemonJson) implements class_8710 {

    public static final class_2960 PACKET_ID = class_2960.method_60655("cobblemoneditor", "open_pc_edit");
    public static final class_8710.class_9154<OpenPcEditS2CPacket> TYPE = new class_8710.class_9154<>(PACKET_ID);
    public static final class_9139<ByteBuf, OpenPcEditS2CPacket> STREAM_CODEC =
            class_9139.method_56436(
                    class_9135.field_48550, OpenPcEditS2CPacket::boxIndex,
                    class_9135.field_48550, OpenPcEditS2CPacket::slotIndex,
                    EditorCodecs.COMPRESSED_STRING, OpenPcEditS2CPacket::pokemonJson,
                    OpenPcEditS2CPacket::new);

    public @NotNull class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
