package com.zenvabex.fan.business;

import com.sunday.eventbus.SDEventManager;
import com.zenvabex.fan.AppEnv;
import com.zenvabex.fan.model.App_get_videoActModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.model.custommsg.CustomMsgCreaterComeback;
import com.zenvabex.fan.model.custommsg.CustomMsgCreaterLeave;

import java.util.List;

/**
 * 直播间业务基类。直播间信息（LiveApi.requestVideoState的应答）经事件总线送达，
 * 只处理宿主当前房间的应答：首次成功调onGetVideo，之后的交给视图刷新，每次成功都调onVideoInfo，
 * 失败交给视图。
 */
public abstract class BaseLivePresenter extends HostedPresenter {

    private LiveView liveView;
    private Listener listener;
    private App_get_videoActModel videoModel;

    public BaseLivePresenter(AppEnv host) {
        super(host);
        SDEventManager.register(this);
    }

    public void setLiveView(LiveView liveView) {
        this.liveView = liveView;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected LiveView getView() {
        return liveView;
    }

    /**
     * 最近一次成功的直播间信息，未拿到时为null
     */
    public App_get_videoActModel getVideoModel() {
        return videoModel;
    }

    public void onEventMainThread(App_get_videoActModel model) {
        if (model == null || model.getRoom_id() != getHost().getRoomId()) {
            return;
        }
        if (!model.isOk()) {
            if (liveView != null) {
                liveView.onLiveInfoError(model.getError());
            }
            return;
        }
        boolean first = videoModel == null;
        videoModel = model;
        if (first) {
            onGetVideo(model);
        } else if (liveView != null) {
            liveView.onLiveInfoRefreshed(model);
        }
        onVideoInfo(model);
    }

    /**
     * 首次拿到直播间信息
     */
    protected void onGetVideo(App_get_videoActModel model) {
        if (liveView != null) {
            liveView.onLiveInfoLoaded(model);
        }
    }

    /**
     * 每次拿到直播间信息（含首次）后调用，由子类按房间状态处理
     */
    protected void onVideoInfo(App_get_videoActModel model) {
    }

    /**
     * 主播离开：直播间信息记为不在线（online_status 0）
     */
    public void onCreaterLeave(CustomMsgCreaterLeave msg) {
        if (videoModel != null) {
            videoModel.setOnline_status(0);
        }
    }

    /**
     * 主播回来：直播间信息记为在线（online_status 1）
     */
    public void onCreaterComeback(CustomMsgCreaterComeback msg) {
        if (videoModel != null) {
            videoModel.setOnline_status(1);
        }
    }

    public void updateWatchNumber(int watchNumber) {
        if (liveView != null) {
            liveView.onWatchNumberChanged(watchNumber);
        }
    }

    public void updateViewerList(List<UserModel> viewers) {
        if (liveView != null) {
            liveView.onViewerListChanged(viewers);
        }
    }

    @Override
    public void release() {
        SDEventManager.unregister(this);
        super.release();
    }

    /**
     * 直播间状态回调，由具体业务的Listener扩展
     */
    public interface Listener {
    }
}
