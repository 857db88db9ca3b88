/*
 * Registers the mod's packets with Architectury's NetworkManager through registerServer. It
 * registers eight server-to-client payload types, each by its TYPE and STREAM_CODEC. It also
 * registers six client-to-server receivers, each pairing a packet TYPE and codec with the static
 * handle method of its handler.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;

import net.fabricmc.api.EnvType;

public class EditorNetworking {

    public static void registerServer() {
        // S2C payload types are registered here only when running as a dedicated server.
        if (Platform.getEnv() == EnvType.SERVER) {
            NetworkManager.registerS2CPayloadType(OpenEditorS2CPacket.TYPE, OpenEditorS2CPacket.STREAM_CODEC);
            NetworkManager.registerS2CPayloadType(SyncPokemonS2CPacket.TYPE, SyncPokemonS2CPacket.STREAM_CODEC);
            NetworkManager.registerS2CPayloadType(OpenEntityEditorS2CPacket.TYPE, OpenEntityEditorS2CPacket.STREAM_CODEC);
            NetworkManager.registerS2CPayloadType(SyncEntityPokemonS2CPacket.TYPE, SyncEntityPokemonS2CPacket.STREAM_CODEC);
            NetworkManager.registerS2CPayloadType(OpenPcEditS2CPacket.TYPE, OpenPcEditS2CPacket.STREAM_CODEC);
            NetworkManager.registerS2CPayloadType(OpenSummonChoiceS2CPacket.TYPE, OpenSummonChoiceS2CPacket.STREAM_CODEC);
            // OpenTrainerEditorS2CPacket and OpenNpcPokemonEditorS2CPacket are the two payloads
            // that EditTrainerHandler sends back to the editor.
            NetworkManager.registerS2CPayloadType(OpenTrainerEditorS2CPacket.TYPE, OpenTrainerEditorS2CPacket.STREAM_CODEC);
            NetworkManager.registerS2CPayloadType(OpenNpcPokemonEditorS2CPacket.TYPE, OpenNpcPokemonEditorS2CPacket.STREAM_CODEC);
        }
        // Receivers are registered in every environment, unlike the payload types above. Each
        // incoming packet is decoded with its STREAM_CODEC and passed to its handler; for example,
        // EditTrainerC2SPacket goes to EditTrainerHandler::handle.
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, EditPokemonC2SPacket.TYPE, EditPokemonC2SPacket.STREAM_CODEC, EditPokemonHandler::handle);
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, EditEntityPokemonC2SPacket.TYPE, EditEntityPokemonC2SPacket.STREAM_CODEC, EditEntityPokemonHandler::handle);
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, RequestPcEditC2SPacket.TYPE, RequestPcEditC2SPacket.STREAM_CODEC, RequestPcEditHandler::handle);
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, SummonRequestC2SPacket.TYPE, SummonRequestC2SPacket.STREAM_CODEC, SummonRequestHandler::handle);
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, EditTrainerC2SPacket.TYPE, EditTrainerC2SPacket.STREAM_CODEC, EditTrainerHandler::handle);
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, EditNpcPokemonC2SPacket.TYPE, EditNpcPokemonC2SPacket.STREAM_CODEC, EditNpcPokemonHandler::handle);
    }

}
