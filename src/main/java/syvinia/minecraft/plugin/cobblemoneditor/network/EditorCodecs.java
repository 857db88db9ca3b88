/*
 * Provides a string codec that compresses text with CompressionUtil before writing it as a byte
 * array through BYTES, and decompresses it on read.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class EditorCodecs {

    private EditorCodecs() {}

    /** Upper bound on the compressed payload: 8 MiB. */
    private static final int MAX_COMPRESSED_BYTES = 8 * 1024 * 1024;

    private static final class_9139<ByteBuf, byte[]> BYTES =
            class_9135.method_56895(MAX_COMPRESSED_BYTES);

    /**
     * decode and encode must mirror each other: BYTES then decompress on read, and compress then
     * BYTES on write.
     */
    public static final class_9139<ByteBuf, String> COMPRESSED_STRING = new class_9139<>() {
        @Override
        public String decode(ByteBuf buf) {
            return CompressionUtil.decompress(BYTES.decode(buf));
        }

        @Override
        public void encode(ByteBuf buf, String value) {
            BYTES.encode(buf, CompressionUtil.compress(value));
        }
    };
}
