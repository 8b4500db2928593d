package com.zenvabex.fan.bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.sunday.eventbus.SDEventManager;
import com.zenvabex.fan.bean.PayInfoBean;
import com.zenvabex.fan.model.PaySdkModel;

/**
 * 网页JS桥的基类，持有所在的Activity
 */
public class BaseWebBridge {

    private Activity activity;

    public BaseWebBridge(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 网页内支付：json 为支付信息（pay_sdk_type 为 alipay 或 wxpay），交给页面所在界面发起支付，
     * 结果由界面以 js_pay_sdk 回传网页
     */
    @JavascriptInterface
    public void pay_sdk(String json) {
        PaySdkModel model = JSON.parseObject(json, PaySdkModel.class);
        if (model == null) {
            return;
        }
        PayInfoBean bean = new PayInfoBean();
        bean.paySdkModel = model;
        SDEventManager.post(bean);
    }
}
