/*
 * Holds the session-key data that both API clients read their base URLs and key from, and maps
 * host:port strings to proxy addresses through the YunCeng SDK. The key data comes from memory,
 * then the disk cache, and is otherwise fetched from the server. Listeners added with addListener
 * are notified once after a successful fetch and then dropped. Failed fetches retry after 1 s, or
 * after 5 s once three consecutive errors have occurred. Host mappings are cached per input string
 * when non-empty, and preCacheMapping fills that cache on a background thread.
 */
package cf.ipig.api;

import android.text.TextUtils;
import android.util.Log;

import cf.ipig.app.AppApi;
import cn.galvator.lib.cache.DiskCache;
import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.util.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.security.yunceng.android.sdk.YunCeng;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.InitDataCache;
import com.zenvabex.fan.model.InitActModel;
import com.zenvabex.fan.model.XIMSessionKeyDataModel;
import com.zenvabex.fan.util.EndpointResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class SessionKeyManager {

    public interface SessionKeyListener {
        void onReady();
    }

    private static final String TAG = "cf.ipig.b.a";

    /**
     * Counts consecutive fetch errors; any reply from the server resets it to zero.
     */
    private static int retryCount = 0;
    private static XIMSessionKeyDataModel sessionKeyData;

    /**
     * 防重发
     */
    private static boolean requesting;
    /**
     * Callers waiting for the next successful fetch. They are notified in the order they were
     * added, then cleared; a refusal by the server leaves them registered.
     */
    private static ArrayList<SessionKeyListener> listeners = new ArrayList<>();
    /**
     * 缓存的映射关系
     */
    private static HashMap<String, String> cachedHostMap = new HashMap<>();

    public static XIMSessionKeyDataModel getSessionKeyData() {
        // Loaded lazily. A disk read error starts a network fetch, and the current value is
        // returned anyway, which may still be null.
        if (sessionKeyData == null) {
            try {
                sessionKeyData = DiskCache.open("SESSIONKEY_DATA").getObject(XIMSessionKeyDataModel.class);
            } catch (Exception e) {
                ToastUtils.show("SessionKeyData保存出错:" + e.getMessage());
                fetchSessionKey();
            }
        }
        return sessionKeyData;
    }

    public static synchronized void addListener(SessionKeyListener l) {
        // The listener is registered before the fetch starts, and a fetch already in flight is
        // reused instead of sending a second one.
        listeners.add(l);
        if (requesting) {
            return;
        }
        fetchSessionKey();
    }

    /**
     * 获取密匙
     */
    private static void fetchSessionKey() {
        // Cleared in onFinish. Retries scheduled from onError set it again when they run.
        requesting = true;
        LiveApi.requestSessionKey(new BaseApiCallback<XIMSessionKeyDataModel>() {
            @Override
            protected void onSuccess(ApiResponse result) {
                synchronized (SessionKeyManager.class) {
                    retryCount = 0;
                    if (actModel.isOk()) {
                        sessionKeyData = actModel;
                        try {
                            DiskCache.open("SESSIONKEY_DATA").putObject(SessionKeyManager.sessionKeyData);
                        } catch (Exception e) {
                            ToastUtils.show("SessionKeyData保存出错:" + e.getMessage());
                        }
                        // Listeners run while the class lock is held, so concurrent addListener
                        // calls wait until the list is cleared.
                        for (int i = 0; i < listeners.size(); i++) {
                            listeners.get(i).onReady();
                        }
                        listeners.clear();
                    } else {
                        String msg = "服务器拒绝，无法获取Sessionkey:" + actModel.getMsg();
                        // A refusal logs the user out instead of retrying.
                        App.getInstance().logoutToLogin(true, msg);
                    }
                }
            }

            @Override
            protected void onError(ApiResponse result) {
                retryCount++;
                // Example: the first and second errors retry after 1000 ms. From the third error
                // on, each retry shows a toast and waits 5000 ms, until a reply resets the count.
                if (retryCount >= 3) {
                    ToastUtils.show("请检查您的网络，无法获取Sessionkey.");
                    MainThreadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchSessionKey();
                        }
                    }, 5000);
                } else {
                    MainThreadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchSessionKey();
                        }
                    }, 1000);
                }
            }

            @Override
            protected void onFinish(ApiResponse result) {
                requesting = false;
            }
        });
    }

    public static String[] splitHostAndPath(String url) {
        // 去掉可能包含的scheme
        int schemeIndex = url.indexOf("://");
        if (schemeIndex >= 0) {
            url = url.substring(schemeIndex + "://".length());
        }
        String[] result = new String[2];
        String[] temp = url.split("/");
        result[0] = temp[0];
        if (temp.length >= 2) {
            result[1] = url.substring(temp[0].length());
        }
        return result;
    }

    /**
     * 将链接的host替换成映射表中的host
     *
     * @param url 待映射的链接
     * @return 映射后的链接
     */
    public static String mapUrlHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String[] header = splitHostAndPath(url);
        String host = header[0];
        String resolvedHost = resolveHostPort(host);
        if (TextUtils.isEmpty(resolvedHost)) {
            return url;
        }
        resolvedHost = url.replace(host, resolvedHost);
        return resolvedHost;
    }

    /**
     * 在链接后追加 key=会话密匙，已有参数时用&连接；空链接原样返回
     */
    public static String appendSessionKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&key=" : "?key=") + getSessionKeyData().getKey();
    }

    public static void preCacheMapping() {
        // 在子线程中开启云盾解析
        new Thread(new Runnable() {
            @Override
            public void run() {
                // First resolves each key of the init data's host map, then the hosts of the five
                // session-key URLs. The mapUrlHost results are discarded; only the cache fill
                // matters.
                InitActModel data = InitDataCache.getInitData();
                if (data != null) {
                    JSONObject map = data.getJSON_Def_to_point();
                    if (map != null) {
                        Set<String> keys = map.keySet();
                        for (String key : keys) {
                            resolveHostPort(key);
                            Log.i(TAG, "preCacheMapping: " + key);
                        }
                    }
                }
                SessionKeyManager.mapUrlHost(getSessionKeyData().getTuijian_html_url());
                SessionKeyManager.mapUrlHost(getSessionKeyData().getXim_html_url());
                SessionKeyManager.mapUrlHost(getSessionKeyData().getXim_url());
                SessionKeyManager.mapUrlHost(getSessionKeyData().getQp_api_url());
                SessionKeyManager.mapUrlHost(getSessionKeyData().getQp_pay_url());
                Log.i(TAG, "preCacheMapping缓存完毕.");
            }
        }).start();
    }

    /**
     * 通过云盾映射域名
     *
     * @param hostport 需要映射的域名:port
     * @return 映射后的host:port, 出错返回空串
     */
    public synchronized static String resolveHostPort(String hostport) {
        // The method is synchronized on the class, so lookups from preCacheMapping and request
        // threads run one at a time, including the SDK call and any retry sleeps.
        if (cachedHostMap.containsKey(hostport)) {
            return cachedHostMap.get(hostport);
        }
        if (TextUtils.isEmpty(hostport)) {
            String url = EndpointResolver.getPrimaryUrlValue();
            String domain = EndpointResolver.mapUrlToHost(url);
            String port = EndpointResolver.mapUrlToPort(url);
            hostport = domain + ":" + port;
        }
        String[] arr = hostport.split(":");
        String host = arr[0];
        String port = "80";
        if (arr.length > 1 && !TextUtils.isEmpty(arr[1])) {
            port = arr[1];
        }
        String resolved = resolveHost(host, port);
        if (!resolved.equals("")) {
            cachedHostMap.put(hostport, resolved);
        }
        return resolved;
    }

    /**
     * Picks the cgi key from the init data's per-host map, or from EndpointResolver's default when
     * the host has no entry.
     */
    private static String resolveHost(String host, String port) {
        StringBuffer domain = new StringBuffer();
        StringBuffer dnsPort = new StringBuffer();
        String cgiKey = null;
        InitActModel initData = InitDataCache.getInitData();
        if (initData != null) {
            JSONObject map = initData.getJSON_Def_to_point();
            if (map != null && map.containsKey(host)) {
                cgiKey = map.getString(host);
            }
        }
        if (TextUtils.isEmpty(cgiKey)) {
            cgiKey = EndpointResolver.getCgiKeyValue();
        }
        // The SDK writes the proxy domain and port into the two buffers passed in.
        int rst = YunCeng.getProxyTcpByDomain(AppApi.getContext(), cgiKey, host, String.valueOf(port), domain, dnsPort);
        switch (rst) {
            case 0:
                String proxyDomain = domain.toString();
                domain = new StringBuffer();
                // On success the result is "proxyDomain:proxyPort" built from the SDK's outputs.
                domain.append(String.format("%s:%s", proxyDomain, dnsPort));
                break;

            // 继续用转换前的host
            case 3702:
            case 3703:
                domain = new StringBuffer();
                // The result is the original host and port, for example "a.com:80".
                domain.append(String.format("%s:%s", host, port));
                break;

            case 2005: // 稍后重试
                try {
                    Thread.sleep(20);
                    // Waits 20 ms and calls itself again, repeating for as long as the SDK keeps
                    // returning this code.
                    domain = new StringBuffer(resolveHost(host, port));
                } catch (Exception ignore) {
                    domain = new StringBuffer();
                    domain.append("");
                }
                break;

            // 解析异常
            default:
                // Any other code yields "", which resolveHostPort does not cache.
                domain = new StringBuffer();
                domain.append("");
                break;
        }
        return domain.toString();
    }
}
