package com.zenvabex.fan.media;

import android.os.Bundle;

/**
 * 播放回调转发：交给播放器后，可随时更换内部回调
 */
public class PlayCallbackWrapper implements LivePlayer.PlayCallback {

    private LivePlayer.PlayCallback callback;

    public void setCallback(LivePlayer.PlayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (callback != null) {
            callback.onPlayEvent(event, param);
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        if (callback != null) {
            callback.onNetStatus(status);
        }
    }
}
