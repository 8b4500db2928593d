package cf.ipig.net;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 简单的自动cookie策略
 *
 */
public class PersistentCookieStore implements CookieStore {
    private static final String logTag = "cf.ipig.c.c";
    private final Map<String, ConcurrentHashMap<String, Cookie>> cookieMap;
    private DiskCookieMap diskCookies;

    public PersistentCookieStore() {
        cookieMap = new HashMap<>();

        // 读取本地存储的Cookies
        diskCookies = DiskCookieMap.loadFromDisk("disk_cookie");
        if (diskCookies == null) {
            diskCookies = new DiskCookieMap();
        }
        
        for (Map.Entry<String, JSONObject> entry : diskCookies.entrySet()) {
        	String host = entry.getKey();
        	JSONObject oldCookies = entry.getValue();
            ConcurrentHashMap<String, Cookie> hostCookies = new ConcurrentHashMap<>();
            for (Map.Entry<String, Object> cookieEntry : oldCookies.entrySet()) {
                String cookieKey = cookieEntry.getKey();
                String cookieValue = (String) cookieEntry.getValue();
                // Empty stored values are skipped; a string that Cookie.parse rejects is dropped a
                // few lines below.
                if (TextUtils.isEmpty(cookieValue)) {
                    continue;
                }
            	Cookie newCookie = Cookie.parse(HttpUrl.parse("http://" + host), cookieValue);
            	Log.i(logTag, "读取cookie:["+host+"] = "+cookieKey);
                if(newCookie == null) {
                	continue;
                }
            	hostCookies.put(cookieKey, newCookie);
            }
            cookieMap.put(host, hostCookies);
        }
    }

    /**
     * For a cookie named "sid" with domain "h", the key is "sid@h". A new cookie with the same
     * name and domain replaces the old one.
     */
    private String cookieKey(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain();
    }

    private static boolean isExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    @Override
    public synchronized void saveCookies(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            saveCookie(url, cookie);
        }
    }

    public synchronized void saveCookie(HttpUrl url, Cookie cookie) {
        String host = url.host();

        if (!cookieMap.containsKey(host)) {
            cookieMap.put(host, new ConcurrentHashMap<String, Cookie>());
            // The disk entry is created together with the memory entry, so putCookie can rely on
            // both maps having the host.
            diskCookies.put(host, new JSONObject());
        }

        if (isExpired(cookie)) {
            // An expired incoming cookie removes any stored cookie with the same key and is not
            // stored itself.
            removeCookie(url, cookie);
        } else {
            putCookie(url, cookie, cookieKey(cookie));
        }
    }
    
    private void putCookie(HttpUrl url, Cookie cookie, String key) {
        cookieMap.get(url.host()).put(key, cookie);
        diskCookies.get(url.host()).put(key, cookie.toString());
        // Writes the entire map on every single cookie put.
        persistToDisk();
    }

    @Override
    public synchronized List<Cookie> getCookies(HttpUrl url) {
        List<Cookie> ret = new ArrayList<>();
        if (cookieMap.containsKey(url.host())) {
            Collection<Cookie> cookies = cookieMap.get(url.host()).values();
            for (Cookie cookie : cookies) {
                // Removing while iterating is allowed here because the values come from a
                // ConcurrentHashMap.
                if (isExpired(cookie)) {
                    removeCookie(url, cookie);
                } else {
                    ret.add(cookie);
                }
            }
        }
        return ret;
    }

    public synchronized boolean removeCookie(HttpUrl url, Cookie cookie) {
        if (!cookieMap.containsKey(url.host())) {
            return false;
        }
        String cookieKey = cookieKey(cookie);
        if (cookieMap.get(url.host()).containsKey(cookieKey)) {
            cookieMap.get(url.host()).remove(cookieKey);

            JSONObject oldCookies = diskCookies.get(url.host());
            if(oldCookies==null) {
            	return false;
            }
            oldCookies.remove(cookieKey);
            persistToDisk();
            return true;
        }
        return false;
    }

    @Override
    public synchronized List<Cookie> getAllCookies(HttpUrl url) {
        List<Cookie> ret = new ArrayList<>();
        if (cookieMap.containsKey(url.host())) {
            // Unlike getCookies, this returns expired cookies as well and prunes nothing.
            ret.addAll(cookieMap.get(url.host()).values());
        }
        return ret;
    }

    private void persistToDisk() {
        DiskCookieMap.saveToDisk("disk_cookie", diskCookies);
    }
}
