package com.zenvabex.fan;

import android.text.TextUtils;

import cn.galvator.lib.library.util.AesCipher;

import com.zenvabex.fan.api.CommonConstants;

/**
 * 接口请求和返回内容的加解密：AES/ECB/PKCS5 + Base64，密钥为服务端加密配置下发的
 * CommonConstants.DEFAULT_FLAG。失败时返回空串。
 */
public class CryptoUtil {

    public static String encrypt(String json) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(CommonConstants.DEFAULT_FLAG)) {
            return "";
        }
        String result = AesCipher.encrypt(json, CommonConstants.DEFAULT_FLAG);
        return result == null ? "" : result;
    }

    public static String decrypt(String content) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(CommonConstants.DEFAULT_FLAG)) {
            return "";
        }
        String result = AesCipher.decrypt(content, CommonConstants.DEFAULT_FLAG);
        return result == null ? "" : result;
    }
}
