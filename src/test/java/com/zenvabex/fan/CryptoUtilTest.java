package com.zenvabex.fan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.galvator.lib.library.util.AesCipher;

import com.zenvabex.fan.api.CommonConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The protocol cipher: AES with the key of the encrypt config (CommonConstants.DEFAULT_FLAG), in
 * AesCipher's format; failures give "".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoUtilTest {

    private static final String KEY = "0123456789abcdef";
    private final String savedFlag = CommonConstants.DEFAULT_FLAG;

    @After
    public void restore() {
        CommonConstants.DEFAULT_FLAG = savedFlag;
    }

    @Test
    public void encryptsWithTheConfigKeyInAesCipherFormat() {
        CommonConstants.DEFAULT_FLAG = KEY;
        String json = "{\"room_id\":12,\"text\":\"你好\"}";

        String cipher = CryptoUtil.encrypt(json);

        assertNotEquals(json, cipher);
        assertEquals(json, AesCipher.decrypt(cipher, KEY));
        assertEquals(json, CryptoUtil.decrypt(AesCipher.encrypt(json, KEY)));
    }

    @Test
    public void failsWithEmptyResultOnWrongOrUnusableKey() {
        CommonConstants.DEFAULT_FLAG = KEY;
        String cipher = CryptoUtil.encrypt("{\"status\":1}");

        CommonConstants.DEFAULT_FLAG = "fedcba9876543210";
        assertTrue(CryptoUtil.decrypt(cipher).isEmpty());

        // The default flag "0" is no AES key: nothing is encrypted or decrypted with it.
        CommonConstants.DEFAULT_FLAG = "0";
        assertTrue(CryptoUtil.encrypt("{\"status\":1}").isEmpty());
        assertTrue(CryptoUtil.decrypt(cipher).isEmpty());
        assertTrue(CryptoUtil.decrypt("not base64 at all").isEmpty());
    }
}
