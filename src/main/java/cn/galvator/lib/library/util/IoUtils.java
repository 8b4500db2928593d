/*
 * Stream helpers for closing without raising errors and for copying one stream into another.
 */
package cn.galvator.lib.library.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

    /**
     * A null argument is ignored, and any Throwable from close is swallowed, Errors included.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                // do Nothing
            }
        }
    }
    
    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed, so the caller
     * still owns both.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        final int buffer_size = 1024;

        InputStream input = is;
        OutputStream output = os;

        if (!(input instanceof BufferedInputStream)) {
            input = new BufferedInputStream(input);
        }

        if (!(output instanceof BufferedOutputStream)) {
            output = new BufferedOutputStream(output);
        }

        byte[] bytes = new byte[buffer_size];

        int count;

        while ((count = input.read(bytes)) != -1) {
            output.write(bytes, 0, count);
        }

        // Needed because the output may have been wrapped here in a new BufferedOutputStream;
        // without the flush, the last bytes would stay in that wrapper.
        output.flush();
    }
}
