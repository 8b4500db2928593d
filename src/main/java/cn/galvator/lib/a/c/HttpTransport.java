package cn.galvator.lib.a.c;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.galvator.lib.a.c.a.TransportCallback;
import cn.galvator.lib.http.core.request.RequestHandler;
import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.Logger;

/**
 * HTTP传输基类：子类实现POST(sendPost)和GET(sendGet)，这里负责把请求和句柄交给回调、记录标签以便按标签取消
 */
public abstract class HttpTransport {

    private boolean debug;
    private final Map<String, List<Sending>> sendingByTag = new HashMap<>();

    /**
     * 打开或关闭请求日志
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * 发送POST请求
     */
    protected abstract RequestHandler sendPost(cn.galvator.lib.a.c.c.ApiRequest request, TransportCallback callback);

    /**
     * 发送GET请求
     */
    protected abstract RequestHandler sendGet(cn.galvator.lib.a.c.c.ApiRequest request, TransportCallback callback);

    /**
     * 发送请求，按 request.isGet() 选择GET或POST
     */
    public RequestHandler enqueue(cn.galvator.lib.a.c.c.ApiRequest request, cn.galvator.lib.a.c.a.ApiCallback<?> callback) {
        if (debug) {
            Logger.info("request " + request.getKey() + " " + request.getUrl() + " " + request.getParams());
        }
        callback.setRequest(request);
        String tag = callback.getRequestTag();
        Sending sending = new Sending(tag, callback);
        RequestHandler handler = request.isGet() ? sendGet(request, sending) : sendPost(request, sending);
        sending.setHandler(handler);
        callback.setRequestHandler(sending);
        if (tag != null) {
            synchronized (sendingByTag) {
                if (!sending.done) {
                    List<Sending> list = sendingByTag.get(tag);
                    if (list == null) {
                        list = new ArrayList<>();
                        sendingByTag.put(tag, list);
                    }
                    list.add(sending);
                }
            }
        }
        return sending;
    }

    /**
     * 取消标签为 tag 的所有未结束请求
     */
    public void cancelByTag(String tag) {
        if (tag == null) {
            return;
        }
        List<Sending> list;
        synchronized (sendingByTag) {
            list = sendingByTag.remove(tag);
        }
        if (list != null) {
            for (Sending sending : list) {
                sending.cancel();
            }
        }
    }

    private void remove(Sending sending) {
        if (sending.tag == null) {
            return;
        }
        synchronized (sendingByTag) {
            List<Sending> list = sendingByTag.get(sending.tag);
            if (list != null) {
                list.remove(sending);
                if (list.isEmpty()) {
                    sendingByTag.remove(sending.tag);
                }
            }
        }
    }

    /**
     * 一次发送：转发传输层回调；取消后只回调一次取消
     */
    private class Sending implements TransportCallback, RequestHandler {
        final String tag;
        final TransportCallback callback;
        RequestHandler handler;
        volatile boolean cancelled;
        volatile boolean done;

        Sending(String tag, TransportCallback callback) {
            this.tag = tag;
            this.callback = callback;
        }

        void setHandler(RequestHandler handler) {
            this.handler = handler;
        }

        @Override
        public void cancel() {
            boolean notify;
            synchronized (this) {
                notify = !done && !cancelled;
                cancelled = true;
            }
            if (handler != null) {
                handler.cancel();
            }
            if (notify) {
                end();
                callback.canceled(new ApiResponse());
            }
        }

        private synchronized boolean ignore() {
            return cancelled || done;
        }

        private void end() {
            synchronized (this) {
                done = true;
            }
            remove(this);
        }

        @Override
        public void sendStarted() {
            callback.sendStarted();
        }

        @Override
        public void bodyReceived(ApiResponse response) {
            if (!ignore()) {
                callback.bodyReceived(response);
            }
        }

        @Override
        public void failed(ApiResponse response) {
            if (ignore()) {
                return;
            }
            if (response == null || response.getCode() == 0) {
                end();
            }
            callback.failed(response);
        }

        @Override
        public void canceled(ApiResponse response) {
            if (ignore()) {
                return;
            }
            end();
            callback.canceled(response);
        }

        @Override
        public void completed(ApiResponse response) {
            if (ignore()) {
                return;
            }
            end();
            callback.completed(response);
        }
    }
}
