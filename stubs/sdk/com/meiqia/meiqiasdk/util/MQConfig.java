// Stand-in for the Meiqia customer-service SDK's com.meiqia.meiqiasdk.util.MQConfig (no Meiqia server here):
// init answers once, on the main thread, with this device's client id (onFailure for an empty app key).
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meiqia.core.callback.OnInitCallback;

import java.util.UUID;

public class MQConfig {

    private static String clientId;

    public static void init(Context context, final String appKey, final OnInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (TextUtils.isEmpty(appKey)) {
                    callback.onFailure(-1, "appKey is empty");
                    return;
                }
                synchronized (MQConfig.class) {
                    if (clientId == null) {
                        clientId = UUID.randomUUID().toString().replace("-", "");
                    }
                }
                callback.onSuccess(clientId);
            }
        });
    }
}
