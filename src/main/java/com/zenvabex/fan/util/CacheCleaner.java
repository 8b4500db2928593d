package com.zenvabex.fan.util;

import android.webkit.CookieManager;

import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.http.NetClient;

/**
 * 退出登录时清除cookie：接口的持久化cookie（及其中保存的会话）和WebView的cookie
 */
public class CacheCleaner {

    public static void clearCookie() {
        NetClient.getInstance().clearCookies();
        AppConfig.setSessionId("");
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } catch (Exception e) {
            // 没有WebView时忽略
        }
    }
}
