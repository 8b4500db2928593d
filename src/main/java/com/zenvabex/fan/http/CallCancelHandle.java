/*
 * Wraps an OkHttp Call as the library's RequestHandler so callers can cancel an in-flight request.
 * With a null call, cancel() does nothing.
 */
package com.zenvabex.fan.http;

import okhttp3.Call;

/**
 * 将OkHttp的Call包装为可取消的请求句柄
 */
public class CallCancelHandle implements cn.galvator.lib.http.core.request.RequestHandler {

    private Call call;

    public CallCancelHandle(Call call) {
        this.call = call;
    }

    @Override
    public void cancel() {
        if (this.call != null) {
            this.call.cancel();
        }
    }
}
