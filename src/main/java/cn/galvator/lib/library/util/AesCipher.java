/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, carrying the ciphertext
 * as Base64 without line breaks. Both methods return null instead of throwing when anything fails.
 */
package cn.galvator.lib.library.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密
 */
public class AesCipher {

    public static String decrypt(String content, String key) {
        String rlt = null;
        try {
            byte[] contentBytes = Base64.decode(content, Base64.NO_WRAP);
            // Key bytes come from the platform default charset and must be 16, 24 or 32 bytes
            // long; otherwise init throws and null is returned.
            SecretKeySpec spec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, spec);

            // A wrong key or damaged input usually fails the padding check here, which also ends
            // in null.
            byte[] original = cipher.doFinal(contentBytes);
            if (null != original) {
                rlt = new String(original, Charset.defaultCharset());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rlt;
    }

    public static String encrypt(String content, String key) {
        String rlt = null;
        byte[] encrypted = null;
        try {
            byte[] contentBytes = content.getBytes();
            SecretKeySpec spec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The same key rules as decrypt apply; any failure leaves encrypted null, so the
            // result is null rather than an empty string.
            cipher.init(Cipher.ENCRYPT_MODE, spec);
            encrypted = cipher.doFinal(contentBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != encrypted) {
            rlt = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        }
        return rlt;
    }

}
