// Stand-in for Minecraft 1.21.1's ByteBufCodecs (intermediary class_9135): only what CobblemonEditor calls; not the real game.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public final class class_9135 {
    private static final int MAX_STRING_CHARS = 32767;

    private class_9135() {}

    /** VAR_INT: 7 bits a byte, high bit set while more follow */
    public static final class_9139<ByteBuf, Integer> field_48550 = class_9139.of(class_9135::writeVarInt, class_9135::readVarInt);

    /** BOOL */
    public static final class_9139<ByteBuf, Boolean> field_48547 = class_9139.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);

    /** DOUBLE */
    public static final class_9139<ByteBuf, Double> field_48553 = class_9139.of(ByteBuf::writeDouble, ByteBuf::readDouble);

    /** STRING_UTF8: var-int byte length, then UTF-8 bytes; at most 32767 characters */
    public static final class_9139<ByteBuf, String> field_48554 = class_9139.of((buf, s) -> {
        // On bad sizes this class throws IllegalArgumentException when writing and
        // IllegalStateException when reading. The game's codecs throw Netty's EncoderException and
        // DecoderException instead.
        if (s.length() > MAX_STRING_CHARS) throw new IllegalArgumentException("String too big (" + s.length() + " > " + MAX_STRING_CHARS + ")");
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buf, b.length);
        buf.writeBytes(b);
    }, buf -> {
        int n = readVarInt(buf);
        if (n < 0 || n > MAX_STRING_CHARS * 3 || n > buf.readableBytes()) throw new IllegalStateException("Bad string length " + n);
        String s = buf.readCharSequence(n, StandardCharsets.UTF_8).toString();
        if (s.length() > MAX_STRING_CHARS) throw new IllegalStateException("String too big (" + s.length() + ")");
        return s;
    });

    /** byteArray(max): var-int length, then the bytes; longer arrays fail both ways */
    public static class_9139<ByteBuf, byte[]> method_56895(int max) {
        return class_9139.of((buf, b) -> {
            if (b.length > max) throw new IllegalArgumentException("ByteArray with size " + b.length + " is bigger than allowed " + max);
            writeVarInt(buf, b.length);
            buf.writeBytes(b);
        }, buf -> {
            int n = readVarInt(buf);
            if (n < 0 || n > max || n > buf.readableBytes()) throw new IllegalStateException("ByteArray with size " + n + " is bigger than allowed " + max);
            byte[] b = new byte[n];
            buf.readBytes(b);
            return b;
        });
    }

    static void writeVarInt(ByteBuf buf, int v) {
        while ((v & ~0x7F) != 0) { buf.writeByte((v & 0x7F) | 0x80); v >>>= 7; }
        buf.writeByte(v);
    }

    static int readVarInt(ByteBuf buf) {
        int v = 0;
        for (int i = 0; i < 5; i++) {
            byte b = buf.readByte();
            v |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return v;
        }
        throw new IllegalStateException("VarInt too big");
    }
}
