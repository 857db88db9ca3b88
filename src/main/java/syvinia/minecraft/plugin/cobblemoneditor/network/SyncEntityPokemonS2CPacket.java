/*
 * Server-to-client payload that pairs an entity UUID with that entity's Pokemon JSON text, under
 * the cobblemoneditor:sync_entity_pokemon id.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public record SyncEntityPokemonS2CPacket(
        UUID entityUUID,
        String pokemonJson
) implements class_8710 {

    public static final class_2960 PACKET_ID = class_2960.method_60655("cobblemoneditor", "sync_entity_pokemon");
    public static final class_8710.class_9154<SyncEntityPokemonS2CPacket> TYPE = new class_8710.class_9154<>(PACKET_ID);
    /**
     * Two-field codec: UUID first, then the JSON through EditorCodecs.COMPRESSED_STRING; the
     * constructor receives them in that order.
     */
    public static final class_9139<ByteBuf, SyncEntityPokemonS2CPacket> STREAM_CODEC = class_9139.method_56435(
            class_4844.field_48453, SyncEntityPokemonS2CPacket::entityUUID,
            EditorCodecs.COMPRESSED_STRING, SyncEntityPokemonS2CPacket::pokemonJson,
            SyncEntityPokemonS2CPacket::new
    );

    @Override
    public @NotNull class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
