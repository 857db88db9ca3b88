// Stand-in for Minecraft 1.21.1's UUIDUtil (intermediary class_4844): only what CobblemonEditor calls; not the real game.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.util.UUID;

public final class class_4844 {
    /** STREAM_CODEC: most then least significant bits */
    public static final class_9139<ByteBuf, UUID> field_48453 = class_9139.of(
            (buf, id) -> { buf.writeLong(id.getMostSignificantBits()); buf.writeLong(id.getLeastSignificantBits()); },
            buf -> new UUID(buf.readLong(), buf.readLong()));

    private class_4844() {}
}
