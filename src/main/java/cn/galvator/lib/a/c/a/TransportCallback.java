package cn.galvator.lib.a.c.a;

import cn.galvator.lib.http.core.response.ApiResponse;

/**
 * 传输层看到的回调
 */
public interface TransportCallback {

    /**
     * 请求发出前（调用者线程）
     */
    void sendStarted();

    /**
     * 收到json内容
     */
    void bodyReceived(ApiResponse response);

    /**
     * 请求失败或内容不是json
     */
    void failed(ApiResponse response);

    /**
     * 请求被取消
     */
    void canceled(ApiResponse response);

    /**
     * 成功或解析出错之后
     */
    void completed(ApiResponse response);
}
