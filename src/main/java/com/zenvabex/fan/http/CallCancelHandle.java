package com.zenvabex.fan.http;

import okhttp3.Call;

/**
 * 将OkHttp的Call包装为可取消的请求句柄
 */
public class CallCancelHandle implements cn.galvator.lib.a.c.b.a_2 {

    private Call call;

    public CallCancelHandle(Call call) {
        this.call = call;
    }

    @Override
    public void a() {
        // A null call makes cancel a no-op.
        if (this.call != null) {
            this.call.cancel();
        }
    }
}
