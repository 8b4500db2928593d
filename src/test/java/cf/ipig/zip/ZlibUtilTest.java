package cf.ipig.zip;

import static org.junit.Assert.assertArrayEquals;

import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;

import org.junit.Test;

/** The IM websocket's compressed frames are unpacked by ZlibUtil.inflate. */
public class ZlibUtilTest {

    @Test(timeout = 10000)
    public void inflatesDeflatedFrameAndReturnsCorruptOrTruncatedInputUnchanged() {
        byte[] frame = "{\"cmd\":\"room_msg\",\"data\":{\"text\":\"你好\"}}".getBytes(StandardCharsets.UTF_8);
        Deflater deflater = new Deflater();
        deflater.setInput(frame);
        deflater.finish();
        byte[] buf = new byte[256];
        int n = deflater.deflate(buf);
        byte[] packed = java.util.Arrays.copyOf(buf, n);
        assertArrayEquals(frame, ZlibUtil.inflate(packed));

        byte[] corrupt = {1, 2, 3, 4, 5};
        assertArrayEquals(corrupt, ZlibUtil.inflate(corrupt));

        byte[] truncated = java.util.Arrays.copyOf(packed, n / 2);
        assertArrayEquals(truncated, ZlibUtil.inflate(truncated));
    }
}
