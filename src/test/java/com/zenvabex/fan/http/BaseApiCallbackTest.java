package com.zenvabex.fan.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.AesCipher;

import com.zenvabex.fan.api.CommonConstants;
import com.zenvabex.fan.model.BaseActModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Answers wrapped as {"output": AES(json)} are decrypted before parsing: the first decryptor has no
 * key in this build, so the callback falls back to CryptoUtil (the encrypt config's key) and
 * remembers it; a callback in plain mode reads the body as it is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseApiCallbackTest {

    private static final String KEY = "0123456789abcdef";
    private final int savedIndex = CommonConstants.DEFAULT_INDEX;
    private final String savedFlag = CommonConstants.DEFAULT_FLAG;

    static class Callback extends BaseApiCallback<BaseActModel> {
    }

    @After
    public void restore() {
        CommonConstants.DEFAULT_INDEX = savedIndex;
        CommonConstants.DEFAULT_FLAG = savedFlag;
    }

    private static ApiResponse wrapped(String json, String key) {
        ApiResponse response = new ApiResponse();
        response.setBody("{\"output\":\"" + AesCipher.encrypt(json, key) + "\",\"r_type\":\"1\"}");
        return response;
    }

    @Test
    public void fallsBackToTheConfigKeyAndRemembersIt() {
        CommonConstants.DEFAULT_FLAG = KEY;
        CommonConstants.DEFAULT_INDEX = CommonConstants.DEFAULT_ZERO;
        Callback first = new Callback();

        first.parse(wrapped("{\"status\":1,\"error\":\"第一\"}", KEY));

        assertEquals(1, first.getActModel().getStatus());
        assertEquals("第一", first.getActModel().getError());
        assertEquals(CommonConstants.DEFAULT_ONE, CommonConstants.DEFAULT_INDEX);

        Callback second = new Callback();
        second.parse(wrapped("{\"status\":0,\"error\":\"第二\"}", KEY));

        assertEquals("第二", second.getActModel().getError());
        assertEquals(CommonConstants.DEFAULT_ONE, CommonConstants.DEFAULT_INDEX);
    }

    @Test
    public void plainModeParsesTheBodyAsItIs() {
        CommonConstants.DEFAULT_FLAG = KEY;
        CommonConstants.DEFAULT_INDEX = CommonConstants.DEFAULT_ONE;
        Callback callback = new Callback();
        callback.setMode(CommonConstants.DEFAULT_INVALID);
        ApiResponse response = new ApiResponse();
        response.setBody("{\"status\":1,\"error\":\"明文\",\"output\":\"ignored\"}");

        callback.parse(response);

        assertEquals(1, callback.getActModel().getStatus());
        assertEquals("明文", callback.getActModel().getError());
    }
}
