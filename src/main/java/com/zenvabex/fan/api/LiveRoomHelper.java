package com.zenvabex.fan.api;

import android.app.Activity;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.ToastUtils;

import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.App_get_videoActModel;
import com.zenvabex.fan.model.JoinLiveData;

/**
 * 进入某个用户正在直播的房间
 */
public class LiveRoomHelper {

    /**
     * @param source 入口说明（如“动态”）
     */
    public static void joinRoom(String userId, String source, final Activity activity) {
        LiveApi.requestUserRoom(userId, source, new BaseApiCallback<App_get_videoActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk() && actModel.getRoom_id() > 0 && actModel.getLive_in() == 1) {
                    JoinLiveData data = new JoinLiveData();
                    data.setRoomId(actModel.getRoom_id());
                    AppConfig.joinLive(data, activity);
                } else {
                    ToastUtils.show("主播不在直播中");
                }
            }
        });
    }
}
