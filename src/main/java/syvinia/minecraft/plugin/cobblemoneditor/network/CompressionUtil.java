/*
 * Turns a string into GZIP-compressed UTF-8 bytes and back, wrapping any IOException in an
 * UncheckedIOException.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 网络负载压缩工具：JSON 文本以 UTF-8 编码后 GZIP 压缩。
 */
public final class CompressionUtil {

    private CompressionUtil() {}

    public static byte[] compress(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream must be closed before toByteArray runs below, because closing writes the GZIP
        // trailer; reading the buffer inside the try would return an incomplete stream.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException("压缩失败", e);
        }
        return out.toByteArray();
    }

    public static String decompress(byte[] data) {
        // Input that is not valid GZIP raises an IOException, rethrown unchecked; the whole
        // decompressed text is held in memory at once.
        try (InputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return new String(gzip.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("解压失败", e);
        }
    }
}
