/*
 * Server-to-client payload that gives the client a trainer entity's UUID, its trainer data as JSON
 * text, and a flag saying whether to open the editor screen.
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

public record OpenTrainerEditorS2CPacket(
        UUID entityUUID,
        String trainerJson,
        boolean openScreen
) implements class_8710 {

    public static final class_2960 PACKET_ID = class_2960.method_60655("cobblemoneditor", "open_trainer_editor");
    public static final class_8710.class_9154<OpenTrainerEditorS2CPacket> TYPE = new class_8710.class_9154<>(PACKET_ID);
    /**
     * Wire order is UUID, then the JSON through EditorCodecs.COMPRESSED_STRING, then the boolean;
     * decoding rebuilds the record in the same order, so the two sides must stay in step.
     */
    public static final class_9139<ByteBuf, OpenTrainerEditorS2CPacket> STREAM_CODEC = class_9139.method_56436(
            class_4844.field_48453, OpenTrainerEditorS2CPacket::entityUUID,
            EditorCodecs.COMPRESSED_STRING, OpenTrainerEditorS2CPacket::trainerJson,
            class_9135.field_48547, OpenTrainerEditorS2CPacket::openScreen,
            OpenTrainerEditorS2CPacket::new
    );

    /**
     * Returns TYPE so the receiver dispatches on the open_trainer_editor id.
     */
    @Override
    public @NotNull class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
