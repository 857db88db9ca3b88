// Stand-in for Architectury's NetworkManager: payloads really go through their codecs; delivery is queued until the host flushes; not the real library.
package dev.architectury.networking;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.ArrayDeque;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public final class NetworkManager {
    public enum Side { S2C, C2S }

    @FunctionalInterface
    public interface NetworkReceiver<T> { void receive(T value, PacketContext context); }

    public interface PacketContext {
        class_1657 getPlayer();
        void queue(Runnable runnable);
    }

    private record Receiver<T>(class_9139<? super ByteBuf, T> codec, NetworkReceiver<T> handler) {}
    private record Packet(Side side, class_2960 id, ByteBuf data, class_3222 serverPlayer) {}

    private static final Map<class_2960, class_9139<? super ByteBuf, ?>> S2C_TYPES = new HashMap<>();
    private static final Map<Side, Map<class_2960, Receiver<?>>> RECEIVERS = new EnumMap<>(Map.of(Side.S2C, new HashMap<>(), Side.C2S, new HashMap<>()));
    private static final ArrayDeque<Packet> QUEUE = new ArrayDeque<>();
    private static class_3222 localServerPlayer;
    private static class_1657 localClientPlayer;

    private NetworkManager() {}

    public static <T extends class_8710> void registerS2CPayloadType(class_8710.class_9154<T> type, class_9139<? super ByteBuf, T> codec) {
        S2C_TYPES.put(type.id(), codec);
    }

    public static <T extends class_8710> void registerReceiver(Side side, class_8710.class_9154<T> type,
            class_9139<? super ByteBuf, T> codec, NetworkReceiver<T> receiver) {
        RECEIVERS.get(side).put(type.id(), new Receiver<>(codec, receiver));
    }

    /** server -> the player's client; dropped when no client is connected for that player */
    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        class_2960 id = payload.method_56479().id();
        Receiver<?> r = RECEIVERS.get(Side.S2C).get(id);
        class_9139<? super ByteBuf, ?> codec = S2C_TYPES.containsKey(id) ? S2C_TYPES.get(id) : r != null ? r.codec() : null;
        if (codec == null) throw new IllegalStateException("Unknown S2C payload type " + id);
        ByteBuf data = encode(codec, payload);
        // Only the one connected client receives anything; Minecraft sends to each player's own
        // connection.
        if (player == localServerPlayer && localClientPlayer != null) QUEUE.add(new Packet(Side.S2C, id, data, player));
    }

    /** the local client -> the server, as the connected server player */
    public static void sendToServer(class_8710 payload) {
        class_2960 id = payload.method_56479().id();
        Receiver<?> r = RECEIVERS.get(Side.C2S).get(id);
        if (r == null) throw new IllegalStateException("Unknown C2S payload type " + id);
        if (localServerPlayer == null) throw new IllegalStateException("Client is not connected to a server");
        QUEUE.add(new Packet(Side.C2S, id, encode(r.codec(), payload), localServerPlayer));
    }

    @SuppressWarnings("unchecked")
    private static <T> ByteBuf encode(class_9139<? super ByteBuf, T> codec, Object payload) {
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, (T) payload);
        return buf;
    }

    // host hook: connect the one client: its player on the server and its own (client-side) player; nulls disconnect
    public static void connectClient(class_3222 serverPlayer, class_1657 clientPlayer) {
        localServerPlayer = serverPlayer;
        localClientPlayer = clientPlayer;
    }

    // host hook: the server player whose client is connected (null if none)
    public static class_3222 localServerPlayer() { return localServerPlayer; }

    // host hook: deliver queued packets (and the ones their handlers send) until none are left; returns how many
    public static int flush() {
        int n = 0;
        for (Packet p; (p = QUEUE.poll()) != null; n++) deliver(p);
        return n;
    }

    private static <T> void deliver(Packet p) {
        @SuppressWarnings("unchecked")
        Receiver<T> r = (Receiver<T>) RECEIVERS.get(p.side()).get(p.id());
        if (r == null) return; // nobody listens on that side: the real game drops it as well
        T value = r.codec().decode(p.data());
        if (p.data().isReadable())
            throw new IllegalStateException("Payload " + p.id() + " was larger than expected, " + p.data().readableBytes() + " bytes extra");
        p.data().release();
        class_1657 player = p.side() == Side.C2S ? p.serverPlayer() : localClientPlayer;
        r.handler().receive(value, new PacketContext() {
            @Override public class_1657 getPlayer() { return player; }
            // Runs the task at once inside flush(); Architectury hands it to the game thread.
            @Override public void queue(Runnable runnable) { runnable.run(); }
        });
    }
}
