// Stand-in for Tencent LiteAV's com.tencent.rtmp.TXLivePusher (native SDK, not runnable here): sends nothing, but
// accepts rtmp URLs, keeps its state and reports connect (1001) and push-begin (1002) on the main thread.
// No camera runs, so the video process listener is stored and never handed a frame.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    public static final int PUSH_EVT_CONNECT_SUCC = 1001;
    public static final int PUSH_EVT_PUSH_BEGIN = 1002;

    public interface VideoCustomProcessListener {
        int onTextureCustomProcess(int textureId, int width, int height);

        void onDetectFacePoints(float[] points);

        void onTextureDestoryed();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePushListener listener;
    private VideoCustomProcessListener videoProcessListener;
    private TXCloudVideoView previewView;
    private String url;
    private boolean pushing;
    private boolean paused;
    private int session;
    private boolean frontCamera = true;
    private boolean muted;
    private boolean mirror;
    private boolean flashOn;

    public TXLivePusher(Context context) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void setVideoProcessListener(VideoCustomProcessListener listener) {
        videoProcessListener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
    }

    public void stopCameraPreview(boolean isNeedClearLastImg) {
        previewView = null;
    }

    public int startPusher(String pushUrl) {
        if (pushUrl == null || !pushUrl.startsWith("rtmp://")) {
            return -1;
        }
        url = pushUrl;
        pushing = true;
        paused = false;
        final int current = ++session;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current == session && pushing && listener != null) {
                    listener.onPushEvent(PUSH_EVT_CONNECT_SUCC, new Bundle());
                    listener.onPushEvent(PUSH_EVT_PUSH_BEGIN, new Bundle());
                }
            }
        });
        return 0;
    }

    public void pausePusher() {
        paused = pushing;
    }

    public void resumePusher() {
        paused = false;
    }

    public void stopPusher() {
        pushing = false;
        paused = false;
        session++;
    }

    public void setMute(boolean mute) {
        muted = mute;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        flashOn = false;
    }

    /** Only the back camera has a flash, and only while it previews. */
    public boolean turnOnFlashLight(boolean enable) {
        if (previewView == null || frontCamera) {
            flashOn = false;
            return false;
        }
        flashOn = enable;
        return true;
    }

    public boolean setMirror(boolean enable) {
        mirror = enable;
        return true;
    }

    public boolean isPushing() {
        return pushing;
    }

    public String getPushUrl() {
        return url;
    }
}
