/*
 * Round-trips every packet record in the network package through its STREAM_CODEC with generated
 * values. Each must decode to an equal record with every byte consumed, and exactly 14 records
 * must be found.
 */
package syvinia.minecraft.plugin.cobblemoneditor.editing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.File;
import java.lang.reflect.RecordComponent;
import java.util.UUID;

import net.minecraft.class_9139;

import org.junit.jupiter.api.Test;

import syvinia.minecraft.plugin.cobblemoneditor.GameTestBase;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditorCodecs;

class CodecsTest extends GameTestBase {
    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(class_9139<? super ByteBuf, ?> codec, T value) {
        // Encoding and decoding share one buffer; leftover bytes would mean decode reads less than
        // encode writes.
        ByteBuf buf = Unpooled.buffer();
        ((class_9139<ByteBuf, T>) codec).encode(buf, value);
        T decoded = ((class_9139<ByteBuf, T>) codec).decode(buf);
        assertEquals(0, buf.readableBytes());
        return decoded;
    }

    @Test
    void everyPacketRecordDecodesToWhatWasEncoded() throws Exception {
        // Lists the compiled classes next to EditorCodecs, which works only while that package is
        // a directory on disk.
        File dir = new File(EditorCodecs.class.getResource("").toURI());
        int records = 0;
        for (String name : dir.list()) {
            // Nested classes have $ in their file name and are skipped, as are non-class files.
            if (!name.endsWith(".class") || name.contains("$")) continue;
            Class<?> c = Class.forName(EditorCodecs.class.getPackageName() + "." + name.replace(".class", ""));
            if (!c.isRecord()) continue;
            RecordComponent[] rc = c.getRecordComponents();
            Object[] args = new Object[rc.length];
            Class<?>[] types = new Class<?>[rc.length];
            for (int i = 0; i < rc.length; i++) {
                types[i] = rc[i].getType();
                // Values depend on the component index so that swapped fields fail equality: an
                // int at index 2 is 1002, and a double at index 1 is 1.25. Strings carry a
                // non-ASCII letter to exercise text encoding, and any other type gets null.
                args[i] = types[i] == int.class ? 1000 + i : types[i] == double.class ? i + 0.25
                        : types[i] == boolean.class ? (Object) true : types[i] == UUID.class ? UUID.randomUUID()
                        : types[i] == String.class ? "value " + i + " é" : null;
            }
            Object packet = c.getDeclaredConstructor(types).newInstance(args);
            // Record equality compares every component, so one mismatched field fails, and the
            // file name reports which packet.
            assertEquals(packet, roundTrip((class_9139<? super ByteBuf, ?>) c.getField("STREAM_CODEC").get(null), packet), name);
            records++;
        }
        // A fixed count catches a packet that stopped being a record, or one added without this
        // number changing.
        assertEquals(14, records);
    }
}
