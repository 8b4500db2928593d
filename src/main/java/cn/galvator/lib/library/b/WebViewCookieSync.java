package cn.galvator.lib.library.b;

import android.webkit.CookieManager;

import java.net.HttpCookie;
import java.util.List;

/**
 * 把HTTP请求的cookie同步到WebView
 */
public class WebViewCookieSync {

    private static WebViewCookieSync instance;

    public static synchronized WebViewCookieSync getInstance() {
        if (instance == null) {
            instance = new WebViewCookieSync();
        }
        return instance;
    }

    /**
     * 把cookie写入WebView对应地址
     */
    public void setCookies(String url, List<HttpCookie> cookies) {
        if (url == null || cookies == null) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        for (HttpCookie cookie : cookies) {
            manager.setCookie(url, cookie.getName() + "=" + cookie.getValue());
        }
    }

    /**
     * 立即保存
     */
    public void flush() {
        CookieManager.getInstance().flush();
    }
}
