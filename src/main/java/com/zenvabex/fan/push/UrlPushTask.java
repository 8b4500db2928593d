package com.zenvabex.fan.push;

import android.content.Context;

import com.zenvabex.fan.push.msg.UrlPushMsg;
import com.umeng.message.entity.UMessage;

/**
 * Push task whose run() reads the extra fields as a UrlPushMsg.
 */
public class UrlPushTask extends PushTask {

    public UrlPushTask(Context context, UMessage message) {
        super(context, message);
    }

    @Override
    public void run() {
        UrlPushMsg data = parseExtra(UrlPushMsg.class);
    }
}
