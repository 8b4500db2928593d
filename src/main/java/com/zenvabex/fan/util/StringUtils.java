package com.zenvabex.fan.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 服务端下发的IM登录key，形如 info=…&sign=…，拆成 "info"、"sign" 两项（缺少的项为空串）
     */
    public static HashMap<String, String> parseImKey(String liveImKey) {
        HashMap<String, String> map = new HashMap<>();
        map.put("info", "");
        map.put("sign", "");
        if (TextUtils.isEmpty(liveImKey)) {
            return map;
        }
        for (String pair : liveImKey.split("&")) {
            int index = pair.indexOf('=');
            if (index <= 0) {
                continue;
            }
            String key = pair.substring(0, index);
            if (map.containsKey(key)) {
                map.put(key, Uri.decode(pair.substring(index + 1)));
            }
        }
        return map;
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * 是否为 http/https 地址
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }
}
