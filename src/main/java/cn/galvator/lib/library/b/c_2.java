package cn.galvator.lib.library.b;

import android.webkit.CookieManager;

import java.net.HttpCookie;
import java.util.List;

/**
 * 把HTTP请求的cookie同步到WebView
 */
public class c_2 {

    private static c_2 instance;

    public static synchronized c_2 a() {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    /**
     * 把cookie写入WebView对应地址
     */
    public void a(String url, List<HttpCookie> cookies) {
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
    public void b() {
        CookieManager.getInstance().flush();
    }
}
