package com.zenvabex.fan.media;

import android.os.Bundle;
import android.view.View;

import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import cn.galvator.lib.library.util.AppContext;
import com.zenvabex.fan.model.LiveQualityData;

/**
 * 推流器，封装TXLivePusher；全局只有一个推流
 */
public class LivePusher implements ITXLivePushListener {

    /** TXLivePusher的事件码：网络断连，重试后仍失败 */
    private static final int PUSH_ERR_NET_DISCONNECT = -1307;

    private static LivePusher instance;

    private TXLivePusher pusher;
    private PusherListener pusherListener;
    private String url;
    private boolean pushing;
    private LiveQualityData liveQualityData;

    public static synchronized LivePusher getInstance() {
        if (instance == null) {
            instance = new LivePusher();
        }
        return instance;
    }

    private LivePusher() {
    }

    public TXLivePusher getPusher() {
        if (pusher == null) {
            pusher = new TXLivePusher(AppContext.getContext());
            pusher.setPushListener(this);
        }
        return pusher;
    }

    public void setPusherListener(PusherListener pusherListener) {
        this.pusherListener = pusherListener;
    }

    /**
     * 设置预览视图并开始摄像头预览
     */
    public void setVideoView(View view) {
        if (view instanceof TXCloudVideoView) {
            getPusher().startCameraPreview((TXCloudVideoView) view);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void startPush(String url) {
        setUrl(url);
        startPush();
    }

    public void startPush() {
        if (url == null || url.length() == 0) {
            return;
        }
        pushing = getPusher().startPusher(url) == 0;
        liveQualityData = pushing ? new LiveQualityData() : null;
    }

    public void setPushing(boolean pushing) {
        this.pushing = pushing;
    }

    /**
     * 推流中的质量数据，未推流时为null
     */
    public LiveQualityData getLiveQualityData() {
        return liveQualityData;
    }

    public void pausePush() {
        if (pushing && pusher != null) {
            pusher.pausePusher();
        }
    }

    public void resumePush() {
        if (pushing && pusher != null) {
            pusher.resumePusher();
        }
    }

    public void stopPush() {
        if (!pushing) {
            return;
        }
        pushing = false;
        liveQualityData = null;
        if (pusher != null) {
            pusher.stopPusher();
        }
        if (pusherListener != null) {
            pusherListener.onPushFinished();
        }
    }

    /**
     * 停止推流与预览并释放SDK推流器，之后再用时重新创建
     */
    public void destroy() {
        stopPush();
        if (pusher != null) {
            pusher.stopCameraPreview(true);
            pusher.setPushListener(null);
            pusher = null;
        }
        url = null;
    }

    @Override
    public void onPushEvent(int event, Bundle param) {
        if (event == PUSH_ERR_NET_DISCONNECT && pusherListener != null) {
            pusherListener.onNetworkError();
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    public interface PusherListener {
        /** 推流已停止 */
        void onPushFinished();

        /** 网络断开，推流失败 */
        void onNetworkError();
    }
}
