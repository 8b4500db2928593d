package com.zenvabex.fan.bridge;

import android.app.Activity;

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
}
