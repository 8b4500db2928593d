/*
 * Push task that opens the live room named by the message's room_id extra, starting from the
 * topmost activity.
 */
package com.zenvabex.fan.push;

import android.app.Activity;
import android.content.Context;

import cn.galvator.lib.library.common.ActivityStack;

import com.zenvabex.fan.push.msg.LivePushMsg;
import com.zenvabex.fan.util.RoomLauncher;
import com.umeng.message.entity.UMessage;

public class LivePushTask extends PushTask {

    public LivePushTask(Context context, UMessage message) {
        super(context, message);
    }

    @Override
    public void run() {
        LivePushMsg data = parseExtra(LivePushMsg.class);
        // A missing or unparseable extra, or no live activity, ends the task without action.
        if (data == null)
            return;
        Activity activity = ActivityStack.getInstance().getLastActivity();
        if (activity == null)
            return;
        new RoomLauncher(activity).joinRoom(data.getRoom_id());
    }
}
