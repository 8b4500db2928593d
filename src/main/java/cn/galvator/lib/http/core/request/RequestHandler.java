package cn.galvator.lib.http.core.request;

/**
 * 已发送请求的句柄
 */
public interface RequestHandler {

    /**
     * 取消请求
     */
    void cancel();
}
