/*
 * Runs request/response calls and pushed messages over one OkHttp WebSocket. sendRequest wraps a
 * uri and body in JSON tagged with the callback's id, queues the callback, and sends the text;
 * when signing is on, the text is AES-encrypted with a key derived from an hourly MD5.
 * parseMessage matches "http" replies back to the queued callback by that id and saves any
 * cookies; other opt values go to the MessageListener. Close, closing or failure events fail every
 * pending callback and schedule one reconnect, with a delay that doubles from 100 ms to 10 s,
 * until release stops reconnecting.
 */
package cf.ipig.net;

import android.text.TextUtils;
import android.util.Log;

import cf.ipig.api.SessionKeyManager;
import cf.ipig.zip.ZlibUtil;

import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.util.AesCipher;
import cn.galvator.lib.library.util.Md5Util;
import cn.galvator.lib.library.util.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.zenvabex.fan.util.ConfigDecoder;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * 双工通道消息分发
 */
public class Tunnel {
    private static final String TAG = "i";
    private String host;
    private String path;
    private String scheme;
    private OkHttpClient client;
    /**
     * These flags are volatile because socket events arrive on OkHttp's threads while connect,
     * sendRequest and reconnect runnables run elsewhere.
     */
    private volatile boolean connected = false;
    private volatile boolean released = false;
    private volatile boolean reconnectScheduled = false;
    /**
     * Static, so the backoff is shared by every Tunnel instance. It starts at 100 ms, doubles
     * after each scheduled reconnect, is capped at 10000, and goes back to 100 in onOpen.
     */
    private static int retryDelay = 100;
    /**
     * Requests waiting for a reply. They are added in sendRequest, removed by id in takePending,
     * failed in bulk by notifyPending, and dropped by release.
     */
    private List<TunnelCallback> pendingCallbacks = new ArrayList<>();
    private WebSocket webSocket;
    private StateListener stateListener;
    private MessageListener messageListener;
    /**
     * Set in the constructor from the address; when true, outgoing text is AES-encrypted with
     * signKey.
     */
    private boolean needSign = false;
    /**
     * Recomputed on every onOpen, so a reconnect in a new hour gets a new key. It is empty when
     * signing is off.
     */
    private String signKey;
    /**
     * Result of SessionKeyManager.resolveHostPort(host). It is refreshed on every connect and
     * placed between scheme and path by joinPath.
     */
    private String pathToken;
    private WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            handleDisconnect("连接已关闭");
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            handleDisconnect("连接正在关闭");
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            handleDisconnect("连接失败或断开");
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            if (needSign) {
                String context = ConfigDecoder.decodeSaltPrefix();
                //先获取当前时间戳的秒数,再转换为小时
                long secondSum = System.currentTimeMillis() / 1000;
                int hour = (int) (secondSum / 3600);
                // Example: at 7200 seconds past the epoch, hour is 2, so the key is the MD5 of the
                // decoded prefix followed by "2". The key is only recomputed here, so a socket
                // that stays open past the hour keeps the old one.
                signKey = Md5Util.md5(context + hour);
            } else {
                signKey = "";
            }
            // Set after signKey, so a sendRequest that sees connected also sees the new key.
            connected = true;
            // A successful open resets the shared backoff.
            retryDelay = 100;
            if (stateListener != null) {
                stateListener.onConnected();
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            // Binary frames are handled only when the address asked for compression; otherwise
            // they are ignored.
            if (compressed) {
                String str = null;
                try {
                    // ZlibUtil.inflate returns its input unchanged on bad data. A corrupt frame is
                    // then read as raw bytes and usually ends in parseMessage's JSON error toast.
                    byte[] result = ZlibUtil.inflate(bytes.toByteArray());
                    str = new String(result, "utf8");
                    parseMessage(str);
                } catch (Exception e) {
                    System.err.println("Tunnel.onMessage解压错误:\t" + e.getMessage());
                }
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            parseMessage(text);
        }

        protected void parseMessage(String text) {
            //解析及执行回调
            try {
                JSONObject jsonObject = JSONObject.parseObject(text);
                String messageType = jsonObject.getString("opt");
                // A missing opt leaves messageType null. The NullPointerException here is caught
                // below and shown as a parse error.
                if (messageType.equals("http")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // getInteger returns an Integer, so a missing status or random fails on
                    // unboxing and lands in the same outer catch.
                    int status = data.getInteger("status");
                    int random = data.getInteger("random");
                    String body = data.getString("body");
                    Headers headers = null;
                    if (data.containsKey("headers")) {
                        headers = Headers.of(data.getObject("headers", Map.class));
                    }
                    // The callback is removed from the queue by id first, so a duplicate reply
                    // with the same random finds nothing and is ignored.
                    TunnelCallback callBack = takePending(random);
                    if (callBack != null) {
                        if (headers != null) {
                            PersistentCookieJar jar = getCookieJar();
                            // Cookies are parsed against the url bound in sendRequest and saved
                            // even when the callback was canceled.
                            List<Cookie> cookieList = Cookie.parseAll(callBack.url, headers);
                            jar.saveFromResponse(callBack.url, cookieList);
                        }
                        //失败拦截,,,回调被取消了
                        if (callBack.canceled) return;
                        try {
                            // A 500 shows a toast and then still goes to postFailure below.
                            if (status == 500) {
                                ToastUtils.show("服务器内部错误：" + body);
                            }
                            // 403 goes to postSuccess like 200, so its body reaches the success
                            // path. Any other status becomes a failure text such as
                            // "错误状态码：404,<body>".
                            if (status == 200 || status == 403) {
                                callBack.postSuccess(body);
                            } else {
                                callBack.postFailure("错误状态码：" + status + "," + body);
                            }
                            //回调结束消息
                            callBack.postFinish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show("callBack.onAsyncResponse:" + Log.getStackTraceString(e));
                        }
                    }
                } else {
                    // Any opt other than "http" is a pushed message; with no MessageListener set,
                    // it is dropped.
                    if (messageListener != null) {
                        messageListener.onMessage2(messageType, jsonObject);
                    }
                }
            } catch (Exception e) {
                String errorText = "Tunnel.onMessage解析json出错：" + text;
                ToastUtils.show(errorText);
                Log.e(TAG, errorText);
            }
        }
    };
    private boolean compressed;

    /**
     * connect() runs at the end, so the socket starts opening before setStateListener can be
     * called, and onConnected may fire before a listener is attached.
     */
    public Tunnel(String hostAndPath) {
        if (TextUtils.isEmpty(hostAndPath)) {
            // Null or empty input falls back to a relative default path, which takes the last
            // branch below.
            hostAndPath = "/liveim/tunnel/a033b072";
        }
        // The lowercased copy is used only for the prefix and flag tests; host and path come from
        // the original string, so their case is kept.
        String lower = hostAndPath.toLowerCase();
        //解析出Host/Path
        if (lower.startsWith("wss://")) {
            this.scheme = "wss://";
            String[] strings = SessionKeyManager.splitHostAndPath(hostAndPath);
            this.host = strings[0];
            this.path = strings[1];
        } else if (lower.startsWith("ws://")) {
            this.scheme = "ws://";
            String[] strings = SessionKeyManager.splitHostAndPath(hostAndPath);
            this.host = strings[0];
            this.path = strings[1];
        } else {
            this.scheme = "ws://";
            this.host = "";
            this.path = hostAndPath;
        }
        // Both flags are substring tests on the whole lowercased address. For example, ".../x?z=1"
        // turns compression on, but ".../x?a=2&z=1" does not, because the needle includes the '?'.
        this.needSign = lower.contains("/a033b072");
        this.compressed = lower.contains("?z=1");
        // Cookies persist through PersistentCookieJar, which getCookieJar casts back to. A ping
        // every 10 s keeps the link checked, and a missed pong is reported through onFailure.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .cookieJar(new PersistentCookieJar(new PersistentCookieStore()))
                .retryOnConnectionFailure(true)
                .pingInterval(10, TimeUnit.SECONDS)
                .build();
        connect();
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * released is set first, so claimReconnect refuses any later reconnect. Listeners are dropped
     * before close2, so the disconnect events it triggers reach nobody. Pending callbacks are
     * cleared without being failed, so they never receive a failure or finish.
     */
    public void release() {
        released = true;
        stateListener = null;
        messageListener = null;
        pendingCallbacks.clear();
        try {
            close2("释放连接");
            // After the dispatcher's executor is shut down, this client can no longer open
            // sockets, so a released Tunnel cannot be reused.
            client.dispatcher().executorService().shutdown();
            client.connectionPool().evictAll();
            if (client.cache() != null) {
                client.cache().close();
            }
        } catch (Exception e) {
            Log.e(TAG, "release: 释放发生异常", e);
        }
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    public void removeStateListener(StateListener listener) {
        if (this.stateListener == listener) {
            this.stateListener = null;
        }
    }

    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    public PersistentCookieJar getCookieJar() {
        return (PersistentCookieJar) client.cookieJar();
    }

    /**
     * Plain concatenation of scheme, pathToken and path with no separator added; a null pathToken
     * would appear as the text "null".
     */
    private String joinPath(String scheme, String path) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(scheme).append(pathToken).append(path);
        return buffer.toString();
    }

    public void connect() {
        if (connected) {
            return;
        }
        try {
            // Resolved again on every connect, so the address can differ between reconnects.
            pathToken = SessionKeyManager.resolveHostPort(host);
            String address = joinPath(scheme, path);
            Request request = new Request.Builder().url(address).build();
            webSocket = client.newWebSocket(request, socketListener);
        } catch (Exception e) {
            // Any failure while building the address or request is treated as a disconnect, which
            // schedules the next try.
            handleDisconnect("初始化连接出错");
        }
    }

    /**
     * Fails every queued callback with the disconnect reason and empties the queue. Unlike a
     * reply, it sends no postFinish.
     */
    private synchronized void notifyPending(String message) {
        for (int i = 0; i < pendingCallbacks.size(); i++) {
            TunnelCallback callBack = pendingCallbacks.get(i);
            callBack.postFailure(message);
        }
        pendingCallbacks.clear();
    }

    public void handleDisconnect(String reason) {
        connected = false;
        if (stateListener != null) {
            stateListener.onDisconnected(reason);
        }
        //通知还在等待的回调开始失败结束
        notifyPending(reason);
        //连接失败,尝试重新连接
        if (!claimReconnect()) {
            return;
        }
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "onCloseHandler.run: 重试间隔时间毫秒:" + retryDelay);
                // The flag is cleared before connect, so a failure inside connect can schedule the
                // next attempt.
                reconnectScheduled = false;
                connect();
            }
        }, retryDelay);
        // The delay doubles after each scheduling: 100, 200, 400 up to 6400. The next value,
        // 12800, is capped to 10000, so every later try waits 10 s.
        retryDelay *= 2;
        if (retryDelay > 10000) {//最大十秒
            retryDelay = 10000;
        }
    }

    /**
     * Synchronized so that two disconnect events racing on different threads cannot both schedule
     * a reconnect.
     */
    private synchronized boolean claimReconnect() {
        if (released || reconnectScheduled) {
            return false;
        }
        reconnectScheduled = true;
        return true;
    }

    public void close2(String reason) {
        // Closes only when connected, so a socket still opening is left to finish or fail on its
        // own.
        if (webSocket != null && connected) {
            // 1000 is the WebSocket normal-closure code.
            webSocket.close(1000, reason);
        }
    }

    /**
     * Linear search by id; it removes and returns the first match, or returns null when none
     * matches.
     */
    private synchronized TunnelCallback takePending(int random) {
        for (int i = 0; i < pendingCallbacks.size(); i++) {
            TunnelCallback callBack = pendingCallbacks.get(i);
            if (callBack.getId() == random) {
                return pendingCallbacks.remove(i);
            }
        }
        return null;
    }

    public synchronized <T> TunnelCallback<T> sendRequest(final String uri, final HashMap<String, Object> body, final TunnelCallback<T> callback) {
        //绑定参数,url以免忘记
        callback.params = body;
        callback.url = HttpUrl.get(URI.create(joinPath("http://", uri)));
        // While not connected, it checks again after 3 s. If connected by then, it re-enters this
        // method, which may wait again; otherwise it fails and calls onFinish directly.
        if (!connected) {
            //延迟3秒不发了.
            MainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (connected) {
                        sendRequest(uri, body, callback);
                    } else {
                        callback.postFailure("websocket连接未建立.");
                        callback.onFinish();
                    }
                }
            }, 3000);
            return callback;
        }
        JSONObject object = new JSONObject();
        object.put("uri", uri);
        object.put("random", callback.getId());
        object.put("body", body);
        object.put("method", "POST");
        // Queued before sending, so the reply can always find it in takePending.
        pendingCallbacks.add(callback);
        String text = object.toJSONString();
        // Sign mode encrypts the whole JSON text with the current signKey; parseMessage reads
        // replies as plain JSON with no decryption step.
        if (needSign) {
            String encrypted = AesCipher.encrypt(text, signKey);
            webSocket.send(encrypted);
        } else {
            webSocket.send(text);
        }
        return callback;
    }

    public interface StateListener {
        void onConnected();

        void onDisconnected(String message);
    }

    public interface MessageListener {
        void onMessage2(String messageType, JSONObject jsonObject);
    }
}
