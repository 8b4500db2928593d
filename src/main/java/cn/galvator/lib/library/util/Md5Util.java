/*
 * Hashes a string's bytes, in the platform default charset, with MD5 and returns 32 lowercase hex
 * digits. Returns null if MD5 is unavailable; a null input throws NullPointerException, which is
 * not caught.
 */
package cn.galvator.lib.library.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5(String pwd) {
        String result = null;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(pwd.getBytes());
            byte b[] = md.digest();

            StringBuilder buf = new StringBuilder();

            for (int offset = 0; offset < b.length; offset++) {
                int i = b[offset];

                if (i < 0) {
                    // Bytes are signed, so -1 becomes 255 and prints as "ff".
                    i += 256;
                }

                // Pads single-digit values, so 10 gives "0a" and every byte adds exactly two
                // characters.
                if (i < 16) {
                    buf.append('0');
                }

                buf.append(Integer.toHexString(i));
            }

            result = buf.toString();
        } catch (NoSuchAlgorithmException e) {
        }

        return result;
    }
}
