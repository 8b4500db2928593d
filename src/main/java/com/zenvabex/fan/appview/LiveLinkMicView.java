/*
 * A video view that is either playing, pushing or idle, tracked in mode. Switching to a different
 * mode first stops the current one: the player stops and its video view is reset, or the pusher
 * stops. setPusher switches to pusher mode and starts pushing to the given address.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

public class LiveLinkMicView extends LiveVideoExtendView {
    public LiveLinkMicView(Context context, AttributeSet attributeSet, int resDefId) {
        super(context, attributeSet, resDefId);
        init();
    }

    public LiveLinkMicView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public LiveLinkMicView(Context context) {
        super(context);
        init();
    }

    private String userId;

    private Mode mode = Mode.None;

    public enum Mode {
        Player,
        Pusher,
        None
    }

    /**
     * Null is treated as None. Setting the same mode again stops nothing, so repeated setPusher
     * calls start a new push without stopping the previous one first.
     */
    public void setMode(Mode mode) {
        if (mode == null) mode = Mode.None;
        if (this.mode != mode) {
            stopCurrentMode();
            this.mode = mode;
        }
    }

    /**
     * Nothing happens in None mode. Only Player mode also resets the video view.
     */
    public void stopCurrentMode() {
        switch (mode) {
            case Player:
                getPlayer().stopPlay();
                resetVideoView();
                break;
            case Pusher:
                getPusher().stopPush();
                break;
        }
    }

    /**
     * A null or empty address is ignored, and the mode stays unchanged.
     */
    public void setPusher(String pushUrl) {
        if (TextUtils.isEmpty(pushUrl)) return;
        setMode(Mode.Pusher);
        getPusher().setVideoView(getVideoView());
        getPusher().startPush(pushUrl);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Never returns null: an unset id becomes an empty string and is stored.
     */
    public String getUserId() {
        if (userId == null) {
            userId = "";
        }
        return userId;
    }
}
