package com.zenvabex.fan.appview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.media.LivePlayer;
import com.zenvabex.fan.media.LivePusher;

/**
 * Container of one LiveVideoView (video window) with its player and pusher. Subclasses call
 * init() from their constructors to create the window.
 */
public class LiveVideoExtendView extends BaseAppView {

    private LiveVideoView videoView;

    public LiveVideoExtendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LiveVideoExtendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVideoExtendView(Context context) {
        super(context);
    }

    /**
     * Creates the video window when there is none.
     */
    protected void init() {
        if (videoView == null) {
            videoView = new LiveVideoView(getContext());
            addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public LiveVideoView getVideoView() {
        init();
        return videoView;
    }

    public LivePlayer getPlayer() {
        return getVideoView().getPlayer();
    }

    public LivePusher getPusher() {
        return getVideoView().getPusher();
    }

    /**
     * Replaces the video window by a new empty one (drops the last frame and the old player).
     */
    public void resetVideoView() {
        if (videoView != null) {
            ViewUtils.removeFromParent(videoView);
            videoView = null;
        }
        init();
    }
}
