/*
 * Handles taps on Umeng push notifications: the app-launch and custom-action callbacks both route
 * the message through dispatchMessage, while the other callbacks keep the parent class behaviour.
 * dispatchMessage parses the message extras into a push message and builds a room or URL task. It
 * runs that task at once, or, when no activity is alive, stores it on the App as a pending task
 * aimed at InitActivity and calls AppUtils.restartApp().
 */
package com.zenvabex.fan.notify;

import android.content.Context;

import cn.galvator.lib.library.common.ActivityStack;
import cn.galvator.lib.library.util.AppUtils;

import com.zenvabex.fan.activity.InitActivity;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.push.LivePushTask;
import com.zenvabex.fan.push.PushTask;
import com.zenvabex.fan.push.UrlPushTask;
import com.zenvabex.fan.push.msg.PushMsg;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 推送点击回调
 */
public class PushClickHandler extends UmengNotificationClickHandler {

    @Override
    public void autoUpdate(Context context, UMessage uMessage) {
        super.autoUpdate(context, uMessage);
    }

    @Override
    public void dismissNotification(Context context, UMessage uMessage) {
        super.dismissNotification(context, uMessage);
    }

    @Override
    public void handleMessage(Context context, UMessage uMessage) {
        super.handleMessage(context, uMessage);
    }

    @Override
    public void openActivity(Context context, UMessage uMessage) {
        super.openActivity(context, uMessage);
    }

    @Override
    public void openUrl(Context context, UMessage uMessage) {
        super.openUrl(context, uMessage);
    }

    @Override
    public void launchApp(Context context, UMessage uMessage) {
        // The parent launchApp is not called, so dispatchMessage alone decides what opens on a
        // tap.
        dispatchMessage(context, uMessage);
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage uMessage) {
        dispatchMessage(context, uMessage);
        super.dealWithCustomAction(context, uMessage);
    }

    private void dispatchMessage(Context context, UMessage uMessage) {
        // Type 0 opens a room, type 4 a web page; an unparseable message leaves data null and
        // nothing runs.
        PushMsg data = new PushTask(context, uMessage).parseExtra(PushMsg.class);
        PushTask task = null;
        boolean needStartApp = false;
        if (data != null) switch (data.getType()) {
            case 0: {
                task = new LivePushTask(context, uMessage);
                break;
            }
            case 4: {
                task = new UrlPushTask(context, uMessage);
                break;
            }
        }
        if (task != null) {
            // An empty activity stack leaves the task no activity to start from, so it is held on
            // the App, with InitActivity as its target, for the restarted app.
            if (ActivityStack.getInstance().isEmpty()) {
                needStartApp = true;
                task.setTargetClass(InitActivity.class);
                App.getInstance().setPendingTask(task);
            } else {
                task.run();
            }
        }
        // The restart comes last, after the pending task has been stored.
        if (needStartApp) AppUtils.restartApp();
    }
}
