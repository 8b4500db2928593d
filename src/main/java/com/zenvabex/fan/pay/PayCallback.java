package com.zenvabex.fan.pay;

/**
 * 支付结果回调
 */
public interface PayCallback {

    /** 支付成功 */
    void onSuccess();

    /** 支付结果确认中 */
    void onDealing();

    /** 支付失败 */
    void onFail();

    /** 用户取消 */
    void onCancel();

    /** 网络错误 */
    void onNetworkError();

    /** 其他结果 */
    void onOther();
}
