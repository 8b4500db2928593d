package com.zenvabex.fan.business;

import com.zenvabex.fan.AppEnv;
import com.zenvabex.fan.api.LiveApi;

/**
 * 主播直播间的房间业务：心跳与机器人（LiveMonitorPresenter）之外，停播时停止心跳，
 * 关闭直播或离开房间时通知服务端结束直播，只结束一次
 */
public class CreaterRoomBusiness extends LiveMonitorPresenter {

    private boolean ended;

    public CreaterRoomBusiness(AppEnv host) {
        super(host);
    }

    /**
     * 直播停止：不再发心跳，不再加机器人
     */
    public void onStopLive() {
        stopMonitor();
    }

    /**
     * 直播关闭：结束直播，结束数据（观看人数、收到的票数）交给页面的onEndVideo
     */
    public void onCloseLive() {
        if (!ended) {
            ended = true;
            registerEndVideo();
        }
    }

    /**
     * 离开房间：直播还没结束时结束它，不等结果
     */
    public void exitRoom() {
        if (!ended) {
            ended = true;
            LiveApi.requestEndVideo(getHost().getRoomId(), null);
        }
    }
}
