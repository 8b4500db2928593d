package cf.ipig.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.galvator.lib.library.util.AppContext;

import java.util.Arrays;
import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cookie jar of the API clients and the IM tunnel keeps cookies per host across a restart. */
@RunWith(RobolectricTestRunner.class)
public class PersistentCookieJarTest {

    @Test
    public void keepsCookiesPerHostAndTheirRemovalAcrossRestart() {
        AppContext.init(RuntimeEnvironment.getApplication());
        HttpUrl a = HttpUrl.get("http://a.test/app.php");
        HttpUrl b = HttpUrl.get("http://b.test/user/import");
        PersistentCookieJar jar = new PersistentCookieJar(new PersistentCookieStore());
        jar.saveFromResponse(a, Arrays.asList(Cookie.parse(a, "PHPSESSID2=abc; Max-Age=3600"), Cookie.parse(a, "lang=zh")));
        jar.saveFromResponse(b, Collections.singletonList(Cookie.parse(b, "PHPSESSID2=xyz; Max-Age=3600")));

        PersistentCookieJar restarted = new PersistentCookieJar(new PersistentCookieStore());
        assertEquals("abc", restarted.getCookie(a, "PHPSESSID2").value());
        assertEquals("zh", restarted.getCookie(HttpUrl.get("http://a.test/other"), "lang").value());
        assertEquals(2, restarted.loadForRequest(a).size());
        assertEquals("xyz", restarted.getCookie(b, "PHPSESSID2").value());
        assertEquals(1, restarted.loadForRequest(b).size());
        assertNull(restarted.getCookie(HttpUrl.get("http://c.test/"), "PHPSESSID2"));

        // the server ends the session by sending the cookie already expired
        restarted.saveFromResponse(a, Collections.singletonList(Cookie.parse(a, "PHPSESSID2=deleted; Max-Age=0")));
        PersistentCookieJar again = new PersistentCookieJar(new PersistentCookieStore());
        assertNull(again.getCookie(a, "PHPSESSID2"));
        assertEquals(1, again.loadForRequest(a).size());
    }
}
