/*
 * Turns room info and host leave/return messages into listener calls that say whether the room is
 * live, online, playable and has daily tasks. onVideoInfo, onCreaterLeave and onCreaterComeback
 * each run the base presenter's handling first and then push their own flags to the same Listener
 * that setListener also hands to the base class. The listener must be set before any of these
 * callbacks or notify methods run, because none of them checks for null.
 */
package com.zenvabex.fan.business;

import com.zenvabex.fan.AppEnv;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.http.DelegatingApiCallback;
import com.zenvabex.fan.model.App_get_videoActModel;
import com.zenvabex.fan.model.App_video_cstatusActModel;
import com.zenvabex.fan.model.custommsg.CustomMsgCreaterComeback;
import com.zenvabex.fan.model.custommsg.CustomMsgCreaterLeave;
import cn.galvator.lib.http.core.response.ApiResponse;

/**
 * 监听房间特殊状态的直播相关业务逻辑
 */
public class LiveStatusBusiness extends BaseLivePresenter {

    /**
     * The same object given to the base presenter in setListener, held here with the wider type
     * that has the four extra callbacks.
     */
    private Listener listener;
    /**
     * Starts true, so notifyLiveStatus forwards until setNotifyEnabled(false) is called.
     */
    private boolean notifyEnabled = true;


    public LiveStatusBusiness(AppEnv host) {
        super(host);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        super.setListener(listener);
    }

    public void setNotifyEnabled(boolean enabled) {
        this.notifyEnabled = enabled;
    }

    /**
     * The pause flag goes unchanged to setOnlineState; while notifications are disabled the call
     * is dropped, not queued.
     */
    public void notifyLiveStatus(boolean pause) {
        if (notifyEnabled) {
            listener.setOnlineState(pause);
        }
    }

    @Override
    protected void onVideoInfo(App_get_videoActModel videoInfo) {
        super.onVideoInfo(videoInfo);
        // Only a live room looks at online_status: live_in 1 with online_status 0 passes true,
        // live_in 1 with any other status passes false, and any other live_in passes false.
        if (videoInfo.getLive_in() == 1) {
            // 主播在直播,按在线状态设置
            listener.setLiveState(videoInfo.getOnline_status() == 0);
        } else {
            // 不在直播
            listener.setLiveState(false);
        }
        // Any open_daily_task value other than 1, including 0, reports the task system as closed.
        if (videoInfo.getOpen_daily_task() ==1) {
            // 开启了任务系统
            listener.setDailyTaskOpen(true);
        } else {
            listener.setDailyTaskOpen(false);
        }
    }

    /**
     * 查询直播间状态
     *
     * @param videoId video_id
     * @param callback 回调
     */
    public void checkVideoStatus(int videoId, BaseApiCallback<App_video_cstatusActModel> callback) {
        // Wraps the caller's callback and tags the request with this presenter's getTag(), passing
        // null as the second request argument.
        LiveApi.requestCheckVideoStatus(videoId, null, new DelegatingApiCallback<App_video_cstatusActModel>(callback) {
            @Override
            public String getRequestTag() {
                return LiveStatusBusiness.this.getTag();
            }

            @Override
            protected void onSuccess(ApiResponse response) {
            }
        });
    }

    /**
     * 主播离开
     *
     * @param msg 消息
     */
    @Override
    public void onCreaterLeave(CustomMsgCreaterLeave msg) {
        super.onCreaterLeave(msg);
        // A host leaving passes true to setLiveState and a return (below) passes false, each after
        // the base presenter's handling.
        listener.setLiveState(true);
    }

    /**
     * 主播回来
     *
     * @param msg 消息
     */
    @Override
    public void onCreaterComeback(CustomMsgCreaterComeback msg) {
        super.onCreaterComeback(msg);
        listener.setLiveState(false);
    }

    /**
     * Passes the flag straight to setPlaying and keeps no state of its own.
     */
    public void notifyFlag(boolean livePayAllowed) {
        listener.setPlaying(livePayAllowed);
    }

    public interface Listener extends BaseLivePresenter.Listener {
        void setLiveState(boolean isStart);

        void setOnlineState(boolean online);

        void setPlaying(boolean livePayAllowed);

        void setDailyTaskOpen(boolean dailyTaskOpen);
    }
}
