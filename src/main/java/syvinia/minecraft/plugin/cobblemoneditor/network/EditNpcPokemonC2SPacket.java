/*
 * Client-to-server request carrying an NPC UUID, an int slot, a field name and a string value.
 * Compared with EditEntityPokemonC2SPacket it adds the slot, so the codec uses a four-component
 * composite that encodes UUID, slot, field and value in that order, the value through
 * EditorCodecs.COMPRESSED_STRING.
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

public record EditNpcPokemonC2SPacket(UUID npcUUID, int slot, String field, String value) implements class_8710 {
    public static final class_2960 PACKET_ID =
        class_2960.method_60655("cobblemoneditor", "edit_npc_pokemon");

    public static final class_8710.class_9154<EditNpcPokemonC2SPacket> TYPE = new class_8710.class_9154<>(PACKET_ID);

    /**
     * method_56905 takes four components; their order must match the record constructor's
     * parameters.
     */
    public static final class_9139<ByteBuf, EditNpcPokemonC2SPacket> STREAM_CODEC =
            class_9139.method_56905(
                    class_4844.field_48453, EditNpcPokemonC2SPacket::npcUUID,
                    class_9135.field_48550, EditNpcPokemonC2SPacket::slot,
                    class_9135.field_48554, EditNpcPokemonC2SPacket::field,
                    EditorCodecs.COMPRESSED_STRING, EditNpcPokemonC2SPacket::value,
                    EditNpcPokemonC2SPacket::new);

    @Override
    public @NotNull class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
