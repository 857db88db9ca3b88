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

    /** 解压后的文本上限：32 MiB，防止压缩炸弹。 */
    private static final int MAX_DECOMPRESSED_BYTES = 32 * 1024 * 1024;

    public static byte[] compress(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException("压缩失败", e);
        }
        return out.toByteArray();
    }

    public static String decompress(byte[] data) {
        try (InputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = gzip.read(buffer)) > 0) {
                if (out.size() + n > MAX_DECOMPRESSED_BYTES) {
                    throw new IllegalStateException("解压数据超出上限");
                }
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("解压失败", e);
        }
    }
}
