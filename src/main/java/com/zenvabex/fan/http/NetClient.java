/*
 * Singleton HTTP transport on OkHttp. It turns library ApiRequest objects into POST or GET calls,
 * sends them asynchronously, and reports start, body, failure, cancel and completion to the
 * transport callback. Both send paths first refresh the stored device ID when a proxy is set, then
 * build the URL and parameters and add a Referer taken from the configured endpoints. enqueue
 * sends the call and returns a cancel handle. One client with a persistent cookie jar serves all
 * requests, and the cookie methods read and write that jar to copy cookies to WebView, store the
 * session ID or expire the main API's cookies.
 */
package com.zenvabex.fan.http;

import android.content.Context;
import android.text.TextUtils;

import cn.galvator.lib.library.util.JsonUtils;
import cn.galvator.lib.library.util.Logger;

import com.alibaba.fastjson.JSON;
import com.zenvabex.fan.CryptoUtil;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.UserManager;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.util.DeviceInfo;
import com.zenvabex.fan.util.EndpointResolver;
import com.zenvabex.fan.util.ProxyUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetClient extends cn.galvator.lib.a.c.HttpTransport {

    /**
     * volatile, so the double-checked getInstance publishes a fully constructed client to other
     * threads.
     */
    private static volatile NetClient instance;
    private OkHttpClient httpClient;
    /**
     * Read only when the client is built, so a later change does not alter the connect timeout.
     */
    private int timeoutMillis = 7000;

    private NetClient() {
        setDebug(false);

        // syncCookies and saveSessionId read cookies back from this jar. saveSessionId casts it to
        // cf.ipig.net.PersistentCookieJar, so the jar type must not change.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .cookieJar(new cf.ipig.net.PersistentCookieJar(new cf.ipig.net.PersistentCookieStore()))
                .build();
    }

    public static NetClient getInstance() {
        if (null == instance) {
            synchronized (NetClient.class) {
                if (null == instance) {
                    instance = new NetClient();
                }
            }
        }
        return instance;
    }

    /**
     * 发送POST请求
     *
     * @param request 请求对象
     * @return 请求句柄
     */
    @Override
    protected cn.galvator.lib.http.core.request.RequestHandler sendPost(cn.galvator.lib.a.c.c.ApiRequest request, cn.galvator.lib.a.c.a.TransportCallback callback) {
        ensureDeviceId();

        String modId = String.valueOf(request.getCtl());
        String subId = String.valueOf(request.getAct());
        String mainUrl = request.getUrl();
        // The fixed init URL is sent unchanged. Any other request is routed by its ctl and act
        // through AppConfig, falling back to the request's own URL when that lookup is empty.
        String actUrl = "http://www.xxx.com/app.php?act=init".equals(mainUrl) ? mainUrl
                : AppConfig.getActUrl(modId, subId);
        if (TextUtils.isEmpty(actUrl)) {
            actUrl = mainUrl;
        }

        prepareRequest(request);

        // 将所有的参数全部放入body
        FormBody.Builder bodyBuilder = new FormBody.Builder();

        Map<String, Object> params = request.getParams();
        if (!params.isEmpty()) {
            // An empty parameter map, or any body mode other than 0 or 1, sends an empty form
            // body. Mode 0 drops null values.
            switch (request.getBodyMode()) {
                case 0:
                    // 参数转换成 键值对形式，跟get请求一样
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        if (value != null) {
                            bodyBuilder.add(key, String.valueOf(value));
                        }
                    }
                    break;

                case 1:
                    // 将参数全部转换成json字符串并加密
                    // key值为 requestData
                    String json = JsonUtils.toJson(params);
                    String ap = CryptoUtil.encrypt(json);
                    bodyBuilder.add("requestData", ap);
                    break;

                default:
                    break;
            }
        }
        // The Referer comes from the routed URL, not from the request's original URL.
        Request request_1 = new Request.Builder()
                .url(actUrl)
                .post(bodyBuilder.build())
                .addHeader("Referer", getReferer(actUrl))
                .build();
        return enqueue(request_1, callback);
    }

    /**
     * 发送GET请求
     *
     * @param request 请求对象
     * @return 请求句柄
     */
    @Override
    protected cn.galvator.lib.http.core.request.RequestHandler sendGet(cn.galvator.lib.a.c.c.ApiRequest request, cn.galvator.lib.a.c.a.TransportCallback callback) {
        ensureDeviceId();

        prepareRequest(request);

        String url = request.getUrl();

        // Each non-null parameter is appended to the request URL as a query parameter, and OkHttp
        // encodes every key and value.
        HttpUrl.Builder httpUrlBuilder = HttpUrl.parse(url).newBuilder();

        Map<String, Object> params = request.getParams();
        if (!params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value != null) {
                    httpUrlBuilder.addQueryParameter(key, String.valueOf(value));
                }
            }
        }

        Request request_1 = new Request.Builder()
                .get()
                .url(httpUrlBuilder.build())
                .addHeader("Referer", getReferer(url))
                .build();
        return enqueue(request_1, callback);
    }

    /**
     * 发送请求
     */
    private cn.galvator.lib.http.core.request.RequestHandler enqueue(Request request, final cn.galvator.lib.a.c.a.TransportCallback callback) {
        // sendStarted() runs on the caller's thread before queueing. Every later callback runs on an OkHttp
        // worker thread.
        callback.sendStarted();

        Call call = httpClient.newCall(request);
        final cn.galvator.lib.http.core.response.ApiResponse apiResponse = new cn.galvator.lib.http.core.response.ApiResponse();

        Callback callbackWrapper = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp also reports a cancelled call through onFailure, so the cancel check must
                // come first for it to be reported as canceled and not failed. This path never
                // calls completed().
                if (call.isCanceled()) {
                    // 用户取消
                    callback.canceled(apiResponse);
                    return;
                }
                // 程序出错
                apiResponse.setThrowable(e);
                callback.failed(apiResponse);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A cancelled call returns here, so completed() is skipped.
                    if (call.isCanceled()) {
                        // 用户取消
                        response.close();
                        callback.canceled(apiResponse);
                        return;
                    }

                    apiResponse.setCode(response.code());
                    ResponseBody responseBody = response.body();
                    // string() reads the whole body into memory and closes it.
                    String result = responseBody.string();

                    // A non-JSON body goes to failed() with only the status code set.
                    if (JSON.isValid(result)) {
                        apiResponse.setBody(result);
                        callback.bodyReceived(apiResponse);
                    } else {
                        // 程序错误
                        callback.failed(apiResponse);
                    }
                } catch (Exception e) {
                    // 程序错误
                    callback.failed(apiResponse);
                }
                // Reached after bodyReceived or failed, so completed() follows both success and
                // error. Example: a 500 response carrying an HTML page sets code 500, calls
                // failed() and then completed().
                callback.completed(apiResponse);
            }
        };
        call.enqueue(callbackWrapper);
        // The handle cancels this same call, and the cancellation then arrives as canceled() on
        // whichever OkHttp path fires.
        return new CallCancelHandle(call);
    }

    /**
     * Acts only when a proxy is set. If the device ID read from the device differs from the stored
     * one, it records an analytics event with manufacturer, model, ID and proxy info and stores
     * the new ID. Returns true whenever a proxy is set and false otherwise.
     */
    private boolean ensureDeviceId() {
        Context context = App.getInstance().getApplicationContext();
        if (ProxyUtil.isProxySet(context)) {
            String deviceId = DeviceInfo.getDeviceId(context);
            String clientDeviceId = AppConfig.getDeviceId();
            if (!clientDeviceId.equals(deviceId)) {
                MobclickAgent.onEvent(context, "poxy", "手机厂商: "
                        + DeviceInfo.getManufacturer() + " 手机型号: "
                        + DeviceInfo.getModel() + " 手机设备ID: "
                        + deviceId + ProxyUtil.getProxyInfo(context));
                AppConfig.setDeviceId(deviceId);
                Logger.info("------- deviceId >> get deviceId = " + deviceId);
                return true;
            }
            return true;
        } else {
            return false;
        }
    }


    /**
     * Uses the primary endpoint when the URL contains it, otherwise the secondary, otherwise an
     * empty Referer; when both match, the primary wins.
     */
    private String getReferer(String url) {
        String referer = "";
        String primaryUrl = EndpointResolver.getPrimaryUrlValue();
        String fallbackUrl = EndpointResolver.getSecondaryUrlValue();
        if (url.contains(primaryUrl)) {
            referer = primaryUrl;
        } else if (url.contains(fallbackUrl)) {
            referer = fallbackUrl;
        }
        return referer;
    }

    /**
     * 同步cookie
     */
    public void syncCookies(String interfaceUrl) {
        // Only the name and value of each cookie the jar would send to the user API URL are copied
        // into the WebView cookie store under interfaceUrl, which is then flushed. Any exception
        // is printed and swallowed, such as HttpUrl.get rejecting an unparsable API URL.
        if (TextUtils.isEmpty(interfaceUrl)) {
            return;
        }
        try {
            String userApiUrl = UserManager.getInstance().getApiUrl();
            HttpUrl url = HttpUrl.get(userApiUrl);
            List<Cookie> cookies = httpClient.cookieJar().loadForRequest(url);
            if (cookies == null) {
                return;
            }
            List<HttpCookie> httpCookies = new ArrayList<>();
            for (int i = 0; i < cookies.size(); i++) {
                Cookie cookie = cookies.get(i);
                HttpCookie httpCookie = new HttpCookie(cookie.name(), cookie.value());
                httpCookies.add(httpCookie);
            }
            cn.galvator.lib.library.b.WebViewCookieSync.getInstance().setCookies(interfaceUrl, httpCookies);
            cn.galvator.lib.library.b.WebViewCookieSync.getInstance().flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores in AppConfig the value of the PHPSESSID2 cookie held for the user API URL, found by
     * name through the persistent jar's direct lookup.
     */
    public void saveSessionId() {
        String userApiUrl = UserManager.getInstance().getApiUrl();
        HttpUrl url = HttpUrl.get(userApiUrl);
        Cookie cookie = ((cf.ipig.net.PersistentCookieJar) httpClient.cookieJar()).getCookie(url, "PHPSESSID2");
        String sessionId = cookie.value();
        AppConfig.setSessionId(sessionId);
    }

    /**
     * 清除主接口的cookie：以过期的同名cookie覆盖，cookie仓库随即删除它们
     */
    public void clearCookies() {
        HttpUrl url = HttpUrl.parse(UserManager.getInstance().getApiUrl());
        // parse returns null for an unparsable URL, and then nothing is cleared.
        if (url == null) {
            return;
        }
        List<Cookie> expired = new ArrayList<>();
        for (Cookie cookie : httpClient.cookieJar().loadForRequest(url)) {
            // Each replacement keeps the stored cookie's name, domain and path so the jar matches
            // it to the existing cookie. expiresAt(1L) is one millisecond after the epoch, so it
            // is already past.
            expired.add(new Cookie.Builder()
                    .name(cookie.name())
                    .value("")
                    .domain(cookie.domain())
                    .path(cookie.path())
                    .expiresAt(1L)
                    .build());
        }
        httpClient.cookieJar().saveFromResponse(url, expired);
    }

    private void prepareRequest(cn.galvator.lib.a.c.c.ApiRequest request) {
    }

}
