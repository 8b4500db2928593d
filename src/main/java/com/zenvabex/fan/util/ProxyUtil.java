package com.zenvabex.fan.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 是否设置了HTTP代理
 */
public class ProxyUtil {

    public static boolean isProxySet(Context context) {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    /**
     * 代理地址，如 " 代理: 10.0.0.1:8888"，没有代理时为空串
     */
    public static String getProxyInfo(Context context) {
        if (!isProxySet(context)) {
            return "";
        }
        return " 代理: " + System.getProperty("http.proxyHost") + ":" + System.getProperty("http.proxyPort");
    }
}
