package com.zenvabex.fan.util;

import android.app.Activity;

import com.sunday.eventbus.SDEventManager;
import com.zenvabex.fan.AppContext;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.bean.CloseRoomEvent;
import com.zenvabex.fan.livejoin.JoinLiveTask;
import com.zenvabex.fan.model.JoinLiveData;

/**
 * 按房间号进入直播间（推送）
 */
public class RoomLauncher {

    private final Activity activity;

    public RoomLauncher(Activity activity) {
        this.activity = activity;
    }

    public void joinRoom(int roomId) {
        if (roomId <= 0) {
            return;
        }
        JoinLiveData data = new JoinLiveData();
        data.setRoomId(roomId);
        if (AppContext.getInstance().getRoomId() > 0) {
            // 正在看直播：先关闭当前直播间，关闭后再进入
            SDEventManager.post(new CloseRoomEvent());
            new JoinLiveTask(data).run();
        } else {
            AppConfig.joinLive(data, activity);
        }
    }
}
