/*
 * Converts between byte arrays, UTF-8 text and Base64 strings using Android's Base64 in DEFAULT
 * mode. Each method returns null instead of throwing when encoding or decoding fails.
 */
package cn.galvator.lib.library.util;

import android.util.Base64;

public class Base64Util {

    public static String encode(byte[] src) {
        String base64 = null;

        try {
            // DEFAULT mode wraps long output with line breaks, so the result may contain newlines.
            base64 = Base64.encodeToString(src, Base64.DEFAULT);
        } catch (Exception e) {
        }

        return base64;
    }

    public static String decode(String base64Data) {
        String result = null;

        try {
            byte[] contents = Base64.decode(base64Data, Base64.DEFAULT);
            result = new String(contents, "UTF-8");
        } catch (Exception e) {

        }

        return result;
    }

    public static byte[] decodeBytes(String base64Data) {
        byte[] contents = null;

        try {
            contents = Base64.decode(base64Data, Base64.DEFAULT);
        } catch (Exception e) {

        }

        return contents;
    }
}
