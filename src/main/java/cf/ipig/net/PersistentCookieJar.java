package cf.ipig.net;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp cookie jar backed by a {@link CookieStore}.
 */
public class PersistentCookieJar implements CookieJar {
    private final CookieStore store;

    public PersistentCookieJar(CookieStore store) {
        this.store = store;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        store.saveCookies(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return store.getCookies(url);
    }

    /**
     * 按名称查找该url的cookie，没有时返回null
     */
    public Cookie getCookie(HttpUrl url, String name) {
        for (Cookie cookie : store.getCookies(url)) {
            if (cookie.name().equals(name)) {
                return cookie;
            }
        }
        return null;
    }
}
