package com.zenvabex.fan.media;

import android.os.Bundle;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import cn.galvator.lib.library.util.AppContext;

/**
 * 拉流播放器，封装TXLivePlayer
 */
public class LivePlayer implements ITXLivePlayListener {

    private TXLivePlayer player;
    private PlayCallback playCallback;
    private boolean playing;

    public LivePlayer() {
        player = new TXLivePlayer(AppContext.getContext());
        player.setPlayListener(this);
    }

    public void setPlayView(TXCloudVideoView view) {
        player.setPlayerView(view);
    }

    public void setPlayCallback(PlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    /**
     * 开始播放，正在播放的流先停止
     *
     * @param url  播放地址
     * @param type 播放类型
     */
    public void startPlay(String url, int type) {
        if (url == null || url.length() == 0) {
            return;
        }
        if (playing) {
            player.stopPlay(true);
        }
        playing = player.startPlay(url, type) == 0;
    }

    public void stopPlay() {
        stopPlay(true);
    }

    /**
     * @param clearLastFrame 是否清除最后一帧画面
     */
    public void stopPlay(boolean clearLastFrame) {
        if (playing) {
            player.stopPlay(clearLastFrame);
        }
        playing = false;
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (playCallback != null) {
            playCallback.onPlayEvent(event, param);
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        if (playCallback != null) {
            playCallback.onNetStatus(status);
        }
    }

    /**
     * 播放事件回调，参数与TXLivePlayer的事件一致
     */
    public interface PlayCallback {
        void onPlayEvent(int event, Bundle param);

        void onNetStatus(Bundle status);
    }
}
