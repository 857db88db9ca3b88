/*
 * Defines a packet that carries a Pokémon's location as three ints (store type, box index, slot
 * index) plus its JSON, and registers it under the cobblemoneditor:sync_pokemon id.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public record SyncPokemonS2CPacket(int storeType, int boxIndex, int slotIndex, String pokemonJson) implements class_8710 {

    public static final class_2960 PACKET_ID = class_2960.method_60655("cobblemoneditor", "sync_pokemon");
    public static final class_8710.class_9154<SyncPokemonS2CPacket> TYPE = new class_8710.class_9154<>(PACKET_ID);
    /**
     * The pairs' order sets the wire order: three ints, then the string through
     * EditorCodecs.COMPRESSED_STRING; encoder and decoder share this codec, so reordering changes
     * the format on both sides at once.
     */
    public static final class_9139<ByteBuf, SyncPokemonS2CPacket> STREAM_CODEC =
            class_9139.method_56905(
                    class_9135.field_48550, SyncPokemonS2CPacket::storeType,
                    class_9135.field_48550, SyncPokemonS2CPacket::boxIndex,
                    class_9135.field_48550, SyncPokemonS2CPacket::slotIndex,
                    EditorCodecs.COMPRESSED_STRING, SyncPokemonS2CPacket::pokemonJson,
                    SyncPokemonS2CPacket::new);

    @Override
    public @NotNull class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
