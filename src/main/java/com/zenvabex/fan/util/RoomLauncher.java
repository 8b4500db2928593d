package com.zenvabex.fan.util;

import android.app.Activity;

import com.zenvabex.fan.api.AppConfig;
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
        AppConfig.joinLive(data, activity);
    }
}
