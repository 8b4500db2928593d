/*
 * Shared base for HTTP API clients that post form requests to one backend host, hold a session
 * token, and queue requests made before a token exists. init builds the OkHttp client, takes the
 * host from the subclass's base URL, and resolves it through SessionKeyManager. It then calls
 * resetToken so the subclass can fetch a token. Requests other than the import and fallback paths
 * go into the pending list while the token is empty; flushPendingRequests sets the new token and
 * passes each queued entry to executePending in queue order. handleError shows a toast and
 * schedules another resetToken after a delay that doubles up to a cap.
 */
package cf.ipig.api;

import android.text.TextUtils;
import android.util.Log;

import cf.ipig.net.PersistentCookieJar;
import cf.ipig.net.PersistentCookieStore;

import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.receiver.NetworkReceiver;
import cn.galvator.lib.library.util.ToastUtils;

import com.zenvabex.fan.app.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class BaseApiClient {
    private static final String TAG = "cf.ipig.b.b";
    protected OkHttpClient httpClient;
    protected String host;
    /**
     * Connect timeout given to OkHttp in init; changing it after init does not affect the client
     * already built.
     */
    protected int timeoutMillis = 7 * 1000;
    /**
     * The host:port that buildHttpUrl places after the scheme. It is set in init and looked up
     * again by subclasses after a failed call, and it is empty when resolution failed.
     */
    protected String resolvedHost;
    private String token;

    /**
     * 待执行的HTTP请求
     */
    private List<PendingRequest> pendingRequests = new ArrayList<>();

    protected void setToken(String token) {
        this.token = token;
    }

    public String getToken2() {
        return token;
    }

    public String buildHttpUrl(String url) {
        return joinUrl("http://", url);
    }

    private String joinUrl(String scheme, String url) {
        StringBuffer fullUrl = new StringBuffer();
        fullUrl.append(scheme);
        fullUrl.append(resolvedHost);
        fullUrl.append(url);
        return fullUrl.toString();
    }

    public void init() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .cookieJar(new PersistentCookieJar(new PersistentCookieStore()))
                .build();
        String[] header = SessionKeyManager.splitHostAndPath(getBaseUrl());
        host = header[0];
        resolvedHost = SessionKeyManager.resolveHostPort(host);
        // Runs last because the subclass version posts through httpClient and needs resolvedHost
        // for the URL.
        resetToken();
    }

    public void release() {
        token = null;
        try {
            httpClient.dispatcher().executorService().shutdown();
            httpClient.connectionPool().evictAll();
            if (httpClient.cache() != null) {
                httpClient.cache().close();
            }
            httpClient = null;
        } catch (Exception e) {
            Log.e(TAG, "unInit: 释放发生异常", e);
        }
        // Queued requests are dropped without being sent, so their callbacks never get a result.
        pendingRequests.clear();
    }

    protected String getBaseUrl() {
        // Subclasses must override this; init calls it first to find the host.
        throw new Error("必须实现该函数");
    }

    protected void resetToken() {
        token = null;
    }

    protected String getFallbackPath() {
        return "undefined";
    }

    protected String getImportPath() {
        return "/user/import";
    }

    /**
     * Static, so all client instances share one back-off. The delays run 300, 600, 1200, 2000 ms,
     * then stay at 2000 until flushPendingRequests resets the value.
     */
    private static int retryDelay = 300;

    /**
     * 处理网络异常情况
     */
    public void handleError(String msg) {
        if (!NetworkReceiver.isConnected(App.getInstance())) {
            ToastUtils.show("亲~网络不可用,请检查你的网络");
        } else {
            ToastUtils.show(msg);
        }
        // Schedules a new token fetch after the current delay, then doubles the delay for the next
        // error.
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetToken();
            }
        }, retryDelay);
        retryDelay *= 2;
        if (retryDelay > 2000) {
            retryDelay = 2000;
        }
    }

    /**
     * 发送缓存中的请求
     *
     * @param token 更新后的token
     */
    protected <T> void flushPendingRequests(String token) {
        // A successful token fetch restarts the back-off at 300 ms.
        retryDelay = 300;
        // queueIfNoToken checks the token under this same lock. So once the token is set here, no
        // new entry can slip in between the flush and the clear.
        synchronized (pendingRequests) {
            setToken(token);
            for (int i = 0; i < pendingRequests.size(); i++) {
                executePending(pendingRequests.get(i));
            }
            pendingRequests.clear();
        }
    }

    protected <T> void executePending(PendingRequest pendingRequest) {
        throw new Error("必须实现onPostWaitExec");
    }

    public boolean isTokenEmpty() {
        return TextUtils.isEmpty(getToken2());
    }

    protected boolean queueIfNoToken(String path, HashMap<String, Object> params, Object callback) {
        // Despite the name, true marks the paths that may be sent without a token: the import path
        // and the fallback path.
        boolean isRequireToken = getImportPath().equals(path) || getFallbackPath().equals(path);
        // 登录接口在没有token时也得请求
        synchronized (pendingRequests) {
            // Returns true when the request was stored instead of sent, and the caller must then
            // not send it itself.
            if (!isRequireToken && isTokenEmpty()) {
                PendingRequest item = new PendingRequest();
                item.path = path;
                item.params = params;
                item.callback = callback;
                pendingRequests.add(item);
                // 已进入重试队列
                return true;
            }
        }
        return false;
    }

    public class PendingRequest {
        private String path;
        private HashMap<String, Object> params;
        private Object callback;

        public String getPath() {
            return path;
        }

        public HashMap<String, Object> getParams() {
            return params;
        }

        public Object getCallback() {
            return callback;
        }
    }
}
