/*
 * Derives an integer offset from server config strings by cutting known lengths off encoded values
 * and parsing the remaining characters.
 */
package com.zenvabex.fan.livepay.util;

import cn.galvator.lib.library.util.ParseUtils;

import com.zenvabex.fan.business.LiveGetTools;
import com.zenvabex.fan.util.EndpointResolver;
import com.zenvabex.fan.util.ServerConfig;

public class OffsetCalculator {

    /**
     * 获取偏移量
     */
    public static int readOffset() {
        String key = ServerConfig.getHashSalt();
        String encoded = LiveGetTools.hk(key);
        // Example: a 4-character key, prefixLength 6 and salt length 2 skip the first 12
        // characters. substring throws if the encoded string is shorter than that.
        String offsetStr = encoded.substring(key.length() + prefixLength() + EndpointResolver.getSaltLength());
        return ParseUtils.parseInt(offsetStr);
    }

    public static int prefixLength() {
        String key = ServerConfig.getSignSecret();
        String encoded = LiveGetTools.al(key);
        // Length the encoding adds beyond the key; for example, a 10-character result for a
        // 4-character key gives 6.
        return encoded.substring(key.length()).length();
    }
}
