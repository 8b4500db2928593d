package com.zenvabex.fan.appview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvator.lib.library.util.ViewUtils;

import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zenvabex.fan.R;
import com.zenvabex.fan.media.LivePlayer;

/**
 * Black cover of a paid room. It hides the room video and can play the room's preview stream for
 * a limited time; when a preview stops (time up or stopped by the room) the listener is told that
 * the preview video is gone.
 */
public class LivePayBlackBgView extends BaseAppView {

    private TXCloudVideoView previewVideoView;
    private TextView payTipView;
    private TextView previewTimeView;

    private LivePlayer player;
    private CountDownTimer previewTimer;
    private boolean previewing;

    private DestroyVideoListener destroyVideoListener;
    /** 1: the preview plays sound only */
    private int isOnlyPlayVoice;
    /** 0 room pay, 1 scene switch */
    private int payType;
    /** preview length in milliseconds */
    private long previewPlayTime;

    public LivePayBlackBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LivePayBlackBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LivePayBlackBgView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setContentView(R.layout.view_live_pay_black_bg);
        previewVideoView = (TXCloudVideoView) findViewById(R.id.view_preview_video);
        payTipView = (TextView) findViewById(R.id.tv_pay_tip);
        previewTimeView = (TextView) findViewById(R.id.tv_preview_time);
        updateTip();
    }

    public void setDestroyVideoListener(DestroyVideoListener listener) {
        this.destroyVideoListener = listener;
    }

    public void setIsOnlyPlayVoice(int isOnlyPlayVoice) {
        this.isOnlyPlayVoice = isOnlyPlayVoice;
    }

    public void setPayType(int payType) {
        this.payType = payType;
        updateTip();
    }

    public void setPreviewPlayTime(long previewPlayTime) {
        this.previewPlayTime = previewPlayTime;
    }

    /**
     * Covers the room video: any preview stops and the pay tip shows.
     */
    public void showCover(View videoView) {
        stopPreview();
        updateTip();
        ViewUtils.show(payTipView);
    }

    /**
     * Plays url for the preview time in place of the room video (same size); with no time left or
     * no url only the cover shows.
     */
    public void startPreview(String url, View videoView) {
        stopPreview();
        if (url == null || url.length() == 0 || previewPlayTime <= 0) {
            showCover(videoView);
            return;
        }
        if (videoView != null && videoView.getWidth() > 0 && videoView.getHeight() > 0) {
            ViewGroup.LayoutParams params = previewVideoView.getLayoutParams();
            params.width = videoView.getWidth();
            params.height = videoView.getHeight();
            previewVideoView.setLayoutParams(params);
        }
        if (player == null) {
            player = new LivePlayer();
            player.setPlayView(previewVideoView);
        }
        previewing = true;
        ViewUtils.makeGone(payTipView);
        // Sound-only previews keep the picture black.
        if (isOnlyPlayVoice == 1) {
            ViewUtils.makeGone(previewVideoView);
        } else {
            ViewUtils.show(previewVideoView);
        }
        int type = url.startsWith("rtmp") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        player.startPlay(url, type);
        startPreviewTimer();
    }

    /**
     * Stops a running preview; does nothing when none plays.
     */
    public void stopPreview() {
        cancelPreviewTimer();
        ViewUtils.makeGone(previewTimeView);
        if (!previewing) {
            return;
        }
        previewing = false;
        if (player != null) {
            player.stopPlay(true);
        }
        ViewUtils.makeGone(previewVideoView);
        ViewUtils.show(payTipView);
        if (destroyVideoListener != null) {
            destroyVideoListener.onDestroyVideo();
        }
    }

    private void startPreviewTimer() {
        cancelPreviewTimer();
        ViewUtils.show(previewTimeView);
        updatePreviewTime(previewPlayTime);
        previewTimer = new CountDownTimer(previewPlayTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updatePreviewTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                previewTimer = null;
                stopPreview();
            }
        };
        previewTimer.start();
    }

    private void updatePreviewTime(long millis) {
        previewTimeView.setText(getContext().getString(R.string.room_pay_preview_tip, (int) ((millis + 999) / 1000)));
    }

    private void cancelPreviewTimer() {
        if (previewTimer != null) {
            previewTimer.cancel();
            previewTimer = null;
        }
    }

    private void updateTip() {
        payTipView.setText(payType == 1 ? R.string.room_pay_cover_tip_scene : R.string.room_pay_cover_tip);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPreview();
    }

    public interface DestroyVideoListener {
        void onDestroyVideo();
    }
}
