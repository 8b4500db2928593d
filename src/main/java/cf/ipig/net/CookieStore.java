/*
 * Contract for saving the cookies received for a URL and returning the cookies to send to it.
 */
package cf.ipig.net;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 简单的自动cookie策略
 *
 */
public interface CookieStore {

    void saveCookies(HttpUrl url, List<Cookie> cookies);

    List<Cookie> getCookies(HttpUrl url);

    List<Cookie> getAllCookies(HttpUrl url);
}
