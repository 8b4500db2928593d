package cn.galvator.lib.a.c.a;

import cn.galvator.lib.http.core.response.ApiResponse;

/**
 * 传输层看到的回调
 */
public interface b_2 {

    /**
     * 请求发出前（调用者线程）
     */
    void h();

    /**
     * 收到json内容
     */
    void g(ApiResponse response);

    /**
     * 请求失败或内容不是json
     */
    void h(ApiResponse response);

    /**
     * 请求被取消
     */
    void i(ApiResponse response);

    /**
     * 成功或解析出错之后
     */
    void j(ApiResponse response);
}
