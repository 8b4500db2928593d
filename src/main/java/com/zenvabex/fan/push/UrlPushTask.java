package com.zenvabex.fan.push;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.galvator.lib.library.common.ActivityStack;

import com.zenvabex.fan.navigation.LiveNavigator;
import com.zenvabex.fan.push.msg.UrlPushMsg;
import com.umeng.message.entity.UMessage;

/**
 * Push task that opens the URL named in the message's extra fields in the app's web page,
 * launched from the topmost activity.
 */
public class UrlPushTask extends PushTask {

    public UrlPushTask(Context context, UMessage message) {
        super(context, message);
    }

    @Override
    public void run() {
        UrlPushMsg data = parseExtra(UrlPushMsg.class);
        if (data == null || TextUtils.isEmpty(data.getUrl()))
            return;
        Activity activity = ActivityStack.getInstance().getLastActivity();
        if (activity == null)
            return;
        LiveNavigator.openLiveWebView(activity, data.getUrl());
    }
}
