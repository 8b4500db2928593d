/*
 * A TXCloudVideoView that creates its own LivePlayer on first use, bound to this view, and hands
 * out the shared LivePusher.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.util.AttributeSet;

import com.zenvabex.fan.media.LivePlayer;
import com.zenvabex.fan.media.LivePusher;
import com.zenvabex.fan.media.PlayCallbackWrapper;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 视频窗口
 *
 */
public class LiveVideoView extends TXCloudVideoView {
    private LivePlayer player;
    private LivePusher pusher;

    /**
     * One wrapper lives as long as the view and is given to the player once, so setPlayCallback
     * can swap the real callback later, even after the player exists.
     */
    private PlayCallbackWrapper playerCallback = new PlayCallbackWrapper() {
    };

    public LiveVideoView(Context context) {
        super(context);
        init();
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    public void setPlayCallback(LivePlayer.PlayCallback callback) {
        this.playerCallback.setCallback(callback);
    }

    /**
     * 播放器，首次调用时创建并绑定到本窗口
     */
    public LivePlayer getPlayer() {
        if (this.player == null) {
            this.player = new LivePlayer();
            this.player.setPlayView(this);
            this.player.setPlayCallback(playerCallback);
        }
        return this.player;
    }

    /**
     * 推流器
     */
    public LivePusher getPusher() {
        // Unlike the player, the pusher comes from LivePusher.getInstance and is only cached here
        // on first use.
        if (this.pusher  == null) {
            this.pusher = LivePusher.getInstance();
        }
        return this.pusher;
    }
}
