package com.zenvabex.fan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.zenvabex.fan.http.ApiResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/**
 * The API address comes from the api_base_url setting (JVM property first, string resource as
 * default), and every request goes to <base>app.php?ctl=..&act=..; the IM key splits as the
 * stand-in issues it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EndpointResolverTest {

    @Before
    public void setUp() {
        cn.galvator.lib.library.util.AppContext.init(RuntimeEnvironment.getApplication());
        System.clearProperty(EndpointResolver.SETTING_NAME);
    }

    @After
    public void tearDown() {
        System.clearProperty(EndpointResolver.SETTING_NAME);
    }

    @Test
    public void requestsGoToTheConfiguredLocalServer() {
        assertEquals("http://127.0.0.1:18080/", EndpointResolver.getPrimaryUrlValue());

        System.setProperty(EndpointResolver.SETTING_NAME, "http://127.0.0.1:4321");
        ApiResult request = new ApiResult("app", "check_atype");

        assertEquals("http://127.0.0.1:4321/", EndpointResolver.getPrimaryUrlValue());
        assertEquals("http://127.0.0.1:4321/app.php?ctl=app&act=check_atype", request.getUrl());
        assertEquals("ctl=app,act=check_atype", request.getKey());
        assertFalse(request.getUrl().contains("xxx.com"));
        assertEquals("127.0.0.1", EndpointResolver.mapUrlToHost(request.getUrl()));
        assertEquals("4321", EndpointResolver.mapUrlToPort(request.getUrl()));
        assertEquals("80", EndpointResolver.mapUrlToPort("http://example.org/a"));
    }

    @Test
    public void imKeySplitsIntoInfoAndSign() {
        HashMap<String, String> map = StringUtils.parseImKey("info=12_1700000000&sign=0a1b2c");
        assertEquals("12_1700000000", map.get("info"));
        assertEquals("0a1b2c", map.get("sign"));

        HashMap<String, String> empty = StringUtils.parseImKey(null);
        assertEquals("", empty.get("info"));
        assertEquals("", empty.get("sign"));
    }
}
