/*
 * Sets up Umeng push at startup: init() stores one static PushAgent, points it at the app's
 * resource package, installs PushClickHandler for taps, sets the shown-notification number to 5
 * and registers the device, logging the registration id or failure. getPushAgent() returns null
 * until init() has run.
 */
package com.zenvabex.fan.notify;

import android.content.Context;

import cn.galvator.lib.library.util.Logger;

import com.zenvabex.fan.R;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * 推送管理类
 */
public class PushManager {

    /**
     * Set by init() and shared by every caller of getPushAgent().
     */
    private static PushAgent pushAgent;

    public static void init(Context context) {
        //友盟推送
        pushAgent = PushAgent.getInstance(context);
        // The resource package is the R class name without ".R", e.g. com.zenvabex.fan.R gives
        // com.zenvabex.fan.
        pushAgent.setResourcePackageName(R.class.getName().replace(".R", ""));
        pushAgent.setNotificationClickHandler(new PushClickHandler());
        pushAgent.setDisplayNotificationNumber(5);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String s) {
                Logger.info("UmengPushManager register push success regId:" + s);
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.info("UmengPushManager register push failure:" + s + "," + s1);
            }
        });
    }

    public static PushAgent getPushAgent() {
        return pushAgent;
    }
}
