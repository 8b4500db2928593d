/*
 * Plays a one-shot animated WebP gift in a view that stays invisible until a gift message arrives.
 * setMsg finds the gift name for the message's prop id in the cached gift list and opens that file
 * from the "webp" directory. It then posts playWebp, which decodes the stream into a single-loop
 * drawable, picks a scale type from the frame shape and closes the stream. If the cache or the
 * file is missing, setMsg starts the zip download service, unless a pause event has been received.
 * Finishing, a decode failure and detaching all call stopPlayback, which hides the view and clears
 * playing.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.CollectionUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.manager.PlayGiftCache;
import com.zenvabex.fan.bean.DownloadPauseEvent;
import com.zenvabex.fan.bean.DownloadResumeEvent;
import com.zenvabex.fan.model.AppGiftZipActModel;
import com.zenvabex.fan.model.GiftZipModel;
import com.zenvabex.fan.model.GiftZipTotalModel;
import com.zenvabex.fan.model.custommsg.CustomMsgGift;
import com.zenvabex.fan.navigation.LiveNavigator;
import com.zenvabex.fan.util.FileDirs;
import com.humrousz.sequence.AnimationImageView;
import com.humrousz.sequence.AnimationSequenceDrawable;
import com.humrousz.sequence.BaseSequenceFactory;
import com.humrousz.sequence.FrescoSequence;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class LiveGiftWebpView extends BaseAppView {
    private AnimationImageView webpImage;
    private File webpDir;
    private String giftId;
    private String giftName;

    /**
     * True from the moment a file is opened until stopPlayback; while true, setMsg ignores new
     * messages.
     */
    private boolean playing = false;
    private InputStream inputStream = null;
    /**
     * Set and cleared by the pause and resume events; while true, missing assets do not start a
     * download.
     */
    private boolean paused = false;

    public LiveGiftWebpView(Context paramContext,
                            AttributeSet paramAttributeSet,
                            int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initView();
    }

    public LiveGiftWebpView(Context paramContext,
                            AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initView();
    }

    public LiveGiftWebpView(Context paramContext) {
        super(paramContext);

        initView();
    }

    private void initView() {
        setContentView(R.layout.view_live_gift_webp);
        webpImage = (AnimationImageView) findViewById(R.id.view_anim_webp);
        webpDir = FileDirs.getDir(getContext(), "webp");
        ViewUtils.makeInvisible(this);
    }

    public void setMsg(CustomMsgGift paramCustomMsgGift) {
        if (playing) {
            return;
        }

        if (webpDir == null) {
            Logger.info("create webp dir fail，can not save");
            return;
        }

        String propIdStr = String.valueOf(paramCustomMsgGift.getProp_id());

        AppGiftZipActModel giftZipAct = PlayGiftCache.getPlayGift();
        // No cached list means a download request, and this message is dropped.
        if (giftZipAct == null) {
            Logger.info("------------ Webp >> 缓存不存在");
            fetchGiftZip();
            return;
        }

        List<GiftZipTotalModel> giftTypeTotalList = giftZipAct.getList();
        if (CollectionUtils.isEmpty(giftTypeTotalList)) {
            return;
        }

        // Cleared first, so a message whose prop id matches nothing stops at the empty check below
        // instead of reusing an earlier gift's name.
        giftName = null;
        for (GiftZipTotalModel item : giftTypeTotalList) {
            // 解析 webp
            if (item.getIs_animated() == 6) {
                List<GiftZipModel> giftList = item.getList();
                if (!CollectionUtils.isEmpty(giftList)) {
                    for (GiftZipModel giftItem : giftList) {
                        if (!TextUtils.isEmpty(propIdStr) && giftItem.getGiftID() == paramCustomMsgGift.getProp_id()) {
                            giftId = propIdStr;
                            giftName = giftItem.getGiftName();
                        }
                    }
                }
            }
        }

        if (TextUtils.isEmpty(giftName)) {
            return;
        }

        // The gift name is used as the file name as-is, with no extension appended.
        final String path = webpDir.getAbsolutePath() + File.separator + giftName;
        File webpFile = new File(path);
        if (!webpFile.exists()) {
            Logger.info("------------ Webp >> giftId = " + paramCustomMsgGift.getProp_id() + "文件不存在");
            fetchGiftZip();
            return;
        }

        try {
            inputStream = new FileInputStream(path);
        } catch (IOException e) {
            return;
        }

        // Set before posting, so messages that arrive before playWebp runs are rejected.
        playing = true;
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                playWebp();
            }
        });
    }

    private void fetchGiftZip() {
        if (paused)
            return;

        LiveNavigator.startZipDownloadService(getContext(), (String) null);
    }

    public void onEventMainThread(DownloadPauseEvent paramEvent) {
        paused = true;
    }

    public void onEventMainThread(DownloadResumeEvent paramEvent) {
        paused = false;
    }

    /**
     * 播放WebP
     */
    private void playWebp() {
        if (inputStream == null) {
            playing = false;
            return;
        }
        ViewUtils.show(this);
        try {
            // The sequence is built from the open stream; any RuntimeException thrown while
            // building or attaching it resets the view through stopPlayback.
            BaseSequenceFactory factory = FrescoSequence.getSequenceFactory(1);
            AnimationSequenceDrawable sequenceDrawable = new AnimationSequenceDrawable(factory.createSequence(inputStream));
            // One loop, and the finish listener posts stopPlayback so the view hides once the last
            // frame plays.
            sequenceDrawable.setLoopCount(1);
            sequenceDrawable.setLoopBehavior(1);
            sequenceDrawable.setOnFinishedListener(new AnimationSequenceDrawable.OnFinishedListener() {
                @Override
                public void onFinished(AnimationSequenceDrawable finishedDrawable) {
                    MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            stopPlayback();
                        }
                    });
                }
            });
            // Wide or square frames keep their aspect ratio; taller frames are stretched to fill.
            // For example, 720x1280 gives FIT_XY, while 1280x720 gives FIT_CENTER.
            if (sequenceDrawable.getIntrinsicWidth() >= sequenceDrawable.getIntrinsicHeight()) {
                webpImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                webpImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            webpImage.setImageDrawable(sequenceDrawable);
        } catch (RuntimeException e) {
            stopPlayback();
        } finally {
            // Runs on success and on failure, so the stream opened by setMsg is closed once the
            // drawable has been created from it.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ex) {
                // ignore
            }
        }

    }

    public final boolean isPlaying() {
        return playing;
    }

    /**
     * 停止播放
     */
    private void stopPlayback() {
        if (webpImage != null) {
            webpImage.stopAnimation();
        }
        resetView();
        playing = false;
        giftName = "";
    }

    private void resetView() {
        ViewUtils.makeInvisible(this);
        ViewUtils.resetTransform(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching stops any running animation so playing does not stay true.
        super.onDetachedFromWindow();
        stopPlayback();
    }
}
