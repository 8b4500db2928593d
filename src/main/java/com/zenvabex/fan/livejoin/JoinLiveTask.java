/*
 * Joins a live room from the held join data once the app has left any room: run() takes the
 * topmost activity, then polls every 100 ms, with a 10 s timeout set, until no room id is set and
 * no viewer activity is on the stack, and then joins from that activity.
 */
package com.zenvabex.fan.livejoin;

import android.app.Activity;

import cn.galvator.lib.library.common.ActivityStack;
import cn.galvator.lib.timer.impl.SimpleLoopTimer;

import com.zenvabex.fan.AppContext;
import com.zenvabex.fan.activity.room.LiveLayoutViewerExtendActivity;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.model.JoinLiveData;

public class JoinLiveTask implements Runnable {

    private JoinLiveData joinData;

    public JoinLiveTask(JoinLiveData joinData) {
        this.joinData = joinData;
    }

    @Override
    public void run() {
        final Activity activity = ActivityStack.getInstance().getLastActivity();
        if (activity == null) return;
        final SimpleLoopTimer delayTask = new SimpleLoopTimer();
        delayTask.setTimeout(10 * 1000);
        delayTask.setPeriod(100);
        delayTask.start(new Runnable() {
            @Override
            public void run() {
                if (AppContext.getInstance().getRoomId() > 0) return;
                if (ActivityStack.getInstance().containsActivity(LiveLayoutViewerExtendActivity.class)) return;
                // Stopping before the join keeps later ticks from joining a second time.
                delayTask.stop();
                AppConfig.joinLive(joinData, activity);
            }
        });
    }
}
