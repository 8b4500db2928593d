package com.zenvabex.fan.api;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zenvabex.fan.model.App_payActModel;
import com.zenvabex.fan.model.PayModel;
import com.zenvabex.fan.model.PaySdkModel;
import com.zenvabex.fan.pay.PayCallback;

/**
 * 按支付订单发起支付：带地址的订单打开支付网页（结果待确认），SDK 订单交给支付宝/微信支付。
 * 本工程没有支付SDK，SDK 订单由计费替身回答“未支付”（onFail），订单状态只以服务端为准。
 */
public class PaymentLauncher {

    public static void startPay(App_payActModel order, Activity activity, PayCallback callback) {
        startPay(order == null ? null : order.getPay(), activity, callback);
    }

    public static void startPay(PayModel pay, Activity activity, PayCallback callback) {
        if (pay == null || activity == null) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        if (!TextUtils.isEmpty(pay.getUrl())) {
            Intent intent = new Intent().setClassName(activity, "com.zenvabex.fan.activity.LivePayWebViewActivity");
            intent.putExtra("extra_url", pay.getUrl());
            activity.startActivity(intent);
            if (callback != null) {
                callback.onDealing();
            }
        } else if (!TextUtils.isEmpty(pay.getSdk_code())) {
            answerUnpaid(callback);
        } else if (callback != null) {
            callback.onFail();
        }
    }

    public static void payByAlipay(PaySdkModel model, Activity activity, PayCallback callback) {
        answerUnpaid(callback);
    }

    public static void payByWxpay(PaySdkModel model, Activity activity, PayCallback callback) {
        answerUnpaid(callback);
    }

    /**
     * 计费替身：没有支付SDK，回答未支付
     */
    private static void answerUnpaid(PayCallback callback) {
        if (callback != null) {
            callback.onFail();
        }
    }
}
