/*
 * Full-screen advert shown in a live room. showAdvert stores the model and a local file path,
 * picks an image, GIF or looping-video display from ad_type, and starts a skip countdown. When the
 * countdown runs low, or the skip label is tapped with place_id 0, skipAd disables the label and
 * notifies the AdvertCallback. Taps on the body or the detail text open ad_url according to
 * skip_type, and place_id 2 turns a skip tap into a VIP purchase prompt. Activity pause and resume
 * save and restore the video position, and detaching releases the timer, player listeners, bitmap
 * and GIF.
 */
package com.zenvabex.fan.appview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.util.BitmapDecoder;
import cn.galvator.lib.library.util.Logger;

import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.LiveRechargeVipActivity;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.dialog.option.AppDialog;
import com.zenvabex.fan.model.AdvertModel;
import com.zenvabex.fan.navigation.LiveNavigator;
import com.zenvabex.fan.util.BrowserIntents;
import com.zenvabex.fan.util.StringUtils;
import com.zenvabex.fan.view.AdvertVideoView;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 直播间广告显示view,带有倒计时
 */
public class LiveAdvertView extends BaseAppView {

    public LiveAdvertView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public LiveAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveAdvertView(Context context) {
        super(context);
        initView();
    }

    private GifImageView adGifImage;
    private ImageView adImage;
    private AdvertVideoView adVideo;
    private TextView countDownText;
    private TextView detailText;
    private ImageView thumbImage;//视频缩略ImageView

    private CountDownTimer countDownTimer;
    private AdvertModel advert;
    private String adPath;
    private int curPosition;//视频当前播放位置
    private Bitmap adBitmap;
    private GifDrawable adGif;
    /**
     * Optional. When it is null, a skip still stops the timer and changes the label text, but no
     * one is notified.
     */
    private AdvertCallback callBack;
    /**
     * Built the first time it is needed in showSkipLimitDialog, then reused.
     */
    private AppDialog skipDialog;

    public void setCallBack(AdvertCallback callBack) {
        this.callBack = callBack;
    }

    private void initView() {
        setContentView(R.layout.view_advert);
        adGifImage = (GifImageView) findViewById(R.id.iv_advert_gif);
        adImage = (ImageView) findViewById(R.id.iv_advert);
        adVideo = (AdvertVideoView) findViewById(R.id.view_advert_video);
        countDownText = (TextView) findViewById(R.id.tv_count_down);
        detailText = (TextView) findViewById(R.id.tv_detail);
        thumbImage = (ImageView) findViewById(R.id.iv_thump);

        // A tap anywhere on the advert body has the same effect as tapping the detail text.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDetailClick();
            }
        });
        // Both labels go to this view's own onClick override, which tells them apart by reference.
        detailText.setOnClickListener(this);
        countDownText.setOnClickListener(this);
    }

    /**
     * advert must not be null, because showAdvertByType and later clicks read it. path must be a
     * readable local file, which is decoded as a bitmap or GIF or given to the video view.
     */
    public void showAdvert(AdvertModel advert, String path) {
        this.advert = advert;
        adPath = path;
        showAdvertByType(advert, path);
    }

    /**
     * delay is in seconds, with one tick per second, and the label shows the whole seconds left,
     * rounded down. The skip fires on the first tick that reads 1 or less, not in onFinish. With delay 5 the
     * label counts down from about 5, and skipAd runs roughly a second before the timer ends. With
     * delay 0 no tick ever reads 1, so there is no automatic skip.
     */
    private void startCountDown(long delay) {
        ViewUtils.show(countDownText);
        // Puts the label 45 dp below the status bar.
        ViewUtils.setTopMargin(countDownText, ViewUtils.getStatusBarHeight() + ViewUtils.dpToPx(45.0F));
        // Cancels any earlier timer, so calling showAdvert again does not leave two timers that
        // can both skip.
        cancelCountDown();
        countDownTimer = new CountDownTimer(delay * 1000L, 1000L) {
            @Override
            public void onFinish() {
            }

            @Override
            public void onTick(long millisUntilFinished) {
                long time = millisUntilFinished / 1000L;
                countDownText.setText("跳过" + (time) + "s");
                if (time <= 1) {
                    skipAd();
                }
            }
        };
        countDownTimer.start();
    }

    private void skipAd() {
        // The label stops taking taps and the timer is cancelled. Otherwise a later tick reading 1
        // or less, or a second tap, would call onSkip again.
        countDownText.setClickable(false);
        countDownText.setText("正在进入，请稍后...");
        cancelCountDown();
        if (callBack != null) {
            callBack.onSkip();
        }
    }

    private void showAdvertByType(AdvertModel advert, String path) {
        int adType = advert.getAd_type();
        int adTime = advert.getAd_time();
        // ad_type 0 is a still image, 2 is a GIF and 1 is a video. Any other value changes nothing
        // and starts no countdown.
        if (adType == 0) {
            //图片
            ViewUtils.makeGone(adVideo);
            ViewUtils.makeGone(thumbImage);
            ViewUtils.show(adImage);
            ViewUtils.makeGone(adGifImage);

            startCountDown(adTime);
            // Decoded with the screen width and height as the target size. The bitmap is kept in a
            // field so detaching can recycle it.
            adBitmap = BitmapDecoder.decodeSampledFile(path, ViewUtils.getScreenWidth(), ViewUtils.getScreenHeight());
            adImage.setImageBitmap(adBitmap);
        } else if (adType == 2) {
            //GIF
            ViewUtils.makeGone(adVideo);
            ViewUtils.makeGone(thumbImage);
            ViewUtils.makeGone(adImage);
            ViewUtils.show(adGifImage);

            startCountDown(adTime);
            // The countdown has already started, so a GIF that fails to load leaves the image
            // empty but the automatic skip still happens.
            try {
                adGif = new GifDrawable(new File(path));
                adGifImage.setImageDrawable(adGif);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (adType == 1) {
            // The thumbnail is not hidden here: playVideo shows it until the first video frame is
            // drawn.
            ViewUtils.makeGone(adImage);
            ViewUtils.makeGone(adGifImage);
            ViewUtils.show(adVideo);

            startCountDown(adTime);
            playVideo();
        }
    }

    public void cancelCountDown() {
        // Nulling the field after cancelling makes repeated calls harmless.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // Only video adverts react to the activity lifecycle. The countdown keeps running during a
        // pause for every ad type.
        if (advert != null && advert.getAd_type() == 1 && adVideo != null) {
            Logger.info("advert >> Resumed");
            playVideo();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        if (advert != null && advert.getAd_type() == 1 && adVideo != null) {
            // Saves the position so that playVideo on resume seeks to it instead of loading the
            // file again.
            curPosition = adVideo.getCurrentPosition();
            adVideo.pause();
            Logger.info("advert >> pause mCurPosition = " + curPosition);
        }
    }

    private void playVideo() {
        // adPath is null before showAdvert and after detach, so a resume in either state does
        // nothing.
        if (adPath == null) {
            Logger.info("advert >> path null");
            return;
        }
        //获取视频中的某一帧作为图片
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            mmr.setDataSource(adPath);
            // Grabs the sync frame nearest to 1 microsecond to use as a placeholder. If this
            // fails, bitmap stays null and the thumbnail is empty.
            bitmap = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ViewUtils.show(thumbImage);
        thumbImage.setImageBitmap(bitmap);
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A saved position means the player already has the file, so it seeks, starts and hides
        // the thumbnail at once. For example, pausing at 12000 ms makes the resume seek to 12000.
        // Position 0 loads the path and waits for onPrepared.
        if (curPosition != 0) {
            adVideo.seekTo(curPosition);
            adVideo.start();
            ViewUtils.makeGone(thumbImage);
            Logger.info("advert >> seekTo mCurPosition = " + curPosition);
        } else {
            adVideo.setVideoPath(adPath);
        }

        // The listeners are registered on every call, including resumes.
        adVideo.setOnPreparedListener(preparedListener);
        adVideo.setOnErrorListener(errorListener);
    }

    /**
     * Starts playback and loops the video. The thumbnail is hidden only when the first video frame
     * is actually drawn, so the screen never goes blank between the placeholder and the video.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            adVideo.start();
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                    if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        thumbImage.setVisibility(GONE);
                        return true;
                    }
                    return false;
                }
            });
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            // Returning true marks the error as handled, so VideoView shows no error dialog and
            // does not fire its completion listener. The countdown still runs and will skip.
            Logger.error("advert >> 监听无法播放此视频");
            return true;
        }
    };

    /**
     * 严限制广告的弹出框
     */
    private void showSkipLimitDialog() {
        // The texts and callback are set only the first time; later calls show the same dialog
        // again.
        if (skipDialog != null) {
            skipDialog.show();
            return;
        }

        skipDialog = new AppDialog(getActivity());
        skipDialog.setTextTitle("跳过受限");
        skipDialog.setTextContent("购买VIP即可不显示广告，是否前往购买VIP")
                .setTextCancel("否")
                .setTextConfirm("是");
        // Back-press cannot close the dialog; only the buttons act on it.
        skipDialog.setCancelable(false);
        skipDialog.show();
        skipDialog.setCallback(new cn.galvator.lib.dialog.IConfirmDialog.Callback() {
            @Override
            public void onClickCancel(View v, cn.galvator.lib.dialog.base.LibDialog dialog) {
                skipDialog.dismiss();
            }

            @Override
            public void onClickConfirm(View v, cn.galvator.lib.dialog.base.LibDialog dialog) {
                openVipRecharge();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == detailText) {
            onDetailClick();
        }

        if (v == countDownText) {
            // place_id 2 blocks skipping and offers VIP instead, and 0 skips at once. Any other
            // value makes the tap do nothing. In all cases the timer still skips automatically.
            if (advert.getPlace_id() == 2) {
                showSkipLimitDialog();
            } else if (advert.getPlace_id() == 0) {
                skipAd();
            }
        }
    }

    private void onDetailClick() {
        handleSkip(advert.getSkip_type(), advert.getAd_url());
    }

    private void handleSkip(int adSkipType, String url) {
        // A null or empty URL does nothing. skip_type 0 opens the in-app web view, 1 opens the
        // system browser, and any other value does nothing.
        if (StringUtils.isNotEmpty(url)) {
            if (adSkipType == 0) {
                LiveNavigator.openLiveWebView(getActivity(), url);
            } else if (adSkipType == 1) {
                Intent intent = BrowserIntents.createIntent(url);
                getActivity().startActivity(intent);
            }
        }
    }

    private void openVipRecharge() {
        // When getIsVip returns 1 the purchase screen is not opened.
        if (AppConfig.getIsVip() != 1) {
            Intent intent = new Intent(getActivity(), LiveRechargeVipActivity.class);
            getActivity().startActivity(intent);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // Clearing the path makes a later playVideo, for example from an activity resume, return
        // early instead of using the suspended player.
        curPosition = 0;
        adPath = null;
        cancelCountDown();
        if (adVideo != null) {
            adVideo.setOnPreparedListener(null);
            adVideo.setOnErrorListener(null);
            adVideo.suspend();
        }
        if (preparedListener != null) {
            preparedListener = null;
        }
        if (errorListener != null) {
            errorListener = null;
        }
        // Recycles the decoded bitmap so its pixel memory is freed right away instead of waiting
        // for garbage collection.
        if (adBitmap != null) {
            adBitmap.recycle();
        }
        if (adGif != null) {
            adGif.stop();
            adGif.recycle();
            adGif = null;
        }

        // super runs last, so the view leaves SDEventManager only after its own cleanup.
        super.onDetachedFromWindow();
    }

    /**
     * Called from skipAd, either on a countdown tick or on a skip tap with place_id 0.
     */
    public interface AdvertCallback {
        void onSkip();
    }


}
