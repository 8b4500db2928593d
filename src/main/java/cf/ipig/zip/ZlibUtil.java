/*
 * Decompresses zlib data in 1 KB steps into a growing buffer; Tunnel calls it for compressed
 * binary frames.
 */
package cf.ipig.zip;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class ZlibUtil {

    /***
     *  解压缩功能.
     *  将压缩后的byte[] 数据解压缩.
     * @return 解压缩后的数据, 出错时返回原数据.
     */
    public static byte[] inflate(byte[] data) {
        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(data);
        // Initial capacity is the compressed size; the stream grows as the output expands.
        ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[1024];
            while (!decompresser.finished()) {
                int i = decompresser.inflate(buf);
                // A zero-byte step while the inflater needs more input or a dictionary means the
                // data ended early. Throwing here keeps the loop from spinning forever.
                if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw new DataFormatException("incomplete zlib data");
                }
                o.write(buf, 0, i);
            }
            byte[] output = o.toByteArray();
            // data is replaced only after a full inflate; on any exception it still refers to the
            // caller's original array.
            data = output;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                o.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // end() releases the inflater's native memory, which is not freed until this call.
        decompresser.end();
        return data;
    }
}
