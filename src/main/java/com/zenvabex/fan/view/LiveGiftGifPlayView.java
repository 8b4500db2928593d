/*
 * Plays a downloaded GIF gift over the live room, sizes it to the screen and hides it again when
 * playback ends. A caller passes a GifConfigModel to setConfig first. setGift then applies that
 * config (placement and play limit), starts downloading the config's URL to a file and sets the
 * nickname line. Once isLoaded is true, startPlay decodes the file, sizes the image, waits the
 * configured delay, shows the view and starts the animation. stopPlay ends playback after
 * play_count loops, or after duration milliseconds when no count is set, or when the download
 * fails or startPlay throws. playToken goes up on each stopPlay and on each startPlay that finds
 * the file loaded, so delayed callbacks left from an earlier run do nothing.
 */
package com.zenvabex.fan.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.util.ViewUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvabex.fan.R;
import com.zenvabex.fan.gif.GifConfigModel;
import com.zenvabex.fan.model.custommsg.CustomMsgGift;
import com.zenvabex.fan.util.ImageLoader;

import java.io.File;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

/**
 * 直播间 - GIF礼物展示视图
 */
public class LiveGiftGifPlayView extends LinearLayout {
    /**
     * Source of URL, placement type, play count, duration, delay, size style and show_user flag;
     * it must be set before setGift, because applyConfig, startDownload and updateTitle all read
     * it.
     */
    private GifConfigModel config;
    private LinearLayout allLayout;
    private TextView nicknameView;
    private ImageView giftImage;

    private CustomMsgGift gift;
    /**
     * playing is true from the start of the download until stopPlay; gifStarted is true from
     * startPlay until stopPlay.
     */
    private boolean playing = false;
    private boolean gifStarted = false;
    /**
     * loaded and loading follow the download only; stopPlay leaves loaded untouched, so the same
     * file can be played again.
     */
    private boolean loaded = false;
    private boolean loading = false;

    private File gifFile;
    /**
     * Counts completed loops, and only while playLimited is true; applyConfig and stopPlay set it
     * back to 0.
     */
    private int playedCount;
    private boolean playLimited = false;

    private GifDrawable gifDrawable;
    /**
     * Holds the screen size, GIF size and style used by the last resize, so updateGifSize skips
     * the work when none of them changed.
     */
    private String lastCacheKey;
    /**
     * Generation counter; each delayed runnable captures its value and acts only if no start or
     * stop has happened since.
     */
    private int playToken;

    public LiveGiftGifPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LiveGiftGifPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveGiftGifPlayView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_gift_gif_play, this, true);

        allLayout = (LinearLayout) findViewById(R.id.ll_all);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        giftImage = (ImageView) findViewById(R.id.iv_image);

        // The view starts invisible; it is shown only by the delayed runnable posted in startPlay.
        ViewUtils.makeInvisible(this);
    }

    public boolean isGifStarted() {
        return gifStarted;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Returns false when config is null, or when neither play_count nor duration is positive;
     * setGift then rejects the gift.
     */
    private boolean applyConfig() {
        if (config != null) {
            if (!(config.getPlay_count() > 0 || config.getDuration() > 0)) {
                return false;
            }
            playLimited = false;
            // A positive play count wins over duration: with play_count 3 and duration 5000,
            // playback stops after the third loop and no duration timer is posted.
            if (config.getPlay_count() > 0) {
                playLimited = true;
                playedCount = 0;
            }

            /**
             * 1:  上
             * 2:  中
             * 3:  下
             */
            switch (config.getType()) {
                // Types 1, 2 and 3 put the content at the top, centre or bottom; any other type
                // leaves the earlier gravity as it was.
                case 1:
                    allLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    break;
                case 2:
                    allLayout.setGravity(Gravity.CENTER);
                    break;
                case 3:
                    allLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    break;
            }

            return true;
        }
        return false;
    }

    private String buildCacheKey() {
        // Needs non-null gifDrawable and config; joins the five values with File.separator as a
        // plain delimiter, for example 1080/1920/400/300/0.
        return ViewUtils.getScreenWidth() + File.separator + ViewUtils.getScreenHeight() + File.separator + gifDrawable.getIntrinsicWidth() + File.separator + gifDrawable.getIntrinsicHeight() + File.separator + config.getGif_gift_show_style();
    }

    private void updateGifSize() {
        if (config != null && gifDrawable != null) {
            // Runs the resize only when the key differs, for example after a new GIF with another
            // size or a change of screen size.
            if (!buildCacheKey().equals(lastCacheKey)) {
                // gif图大小
                int gifWidth = gifDrawable.getIntrinsicWidth();
                int gifHeight = gifDrawable.getIntrinsicHeight();

                // 屏幕大小
                int screenWidth = ViewUtils.getScreenWidth();
                int screenHeight = ViewUtils.getScreenHeight();

                // 新尺寸
                int width = gifWidth;
                int height = gifHeight;

                // 宽高比
                float gifRatio = 1.0f * gifWidth / gifHeight;

                switch (config.getGif_gift_show_style()) {
                    // Style 0 keeps the intrinsic size only when the GIF fits strictly inside the
                    // screen (400x300 on 1080x1920 stays); otherwise it falls through into the
                    // fitting of case 2.
                    case 0:// 默认
                        if (gifWidth < screenWidth && gifHeight < screenHeight) {
                            break;
                        }
                    case 2:// 等比缩放，两边有黑边
                        // Fits the whole GIF inside the screen at its own ratio: 1200x800 (ratio
                        // 1.5) on 1080x1920 (ratio 0.5625) gives 1080x720, while 500x2000 (ratio
                        // 0.25) gives height 1920 and width 480.
                        float screenRatio = 1.0f * screenWidth / screenHeight;
                        float ratioDiff = gifRatio - screenRatio;
                        if (ratioDiff >= 0) {
                            width = screenWidth;
                            height = (int) (width / gifRatio);
                        } else {
                            height = screenHeight;
                            width = (int) (height * gifRatio);
                        }
                        break;
                    case 1:// 强制充满屏幕，会被拉伸
                        // Ignores the aspect ratio and sets the image to the exact screen size.
                        width = screenWidth;
                        height = screenHeight;
                        break;
                    // Unknown styles keep the GIF's intrinsic size.
                    default:
                        break;
                }

                ViewUtils.setWidth(giftImage, width);
                ViewUtils.setHeight(giftImage, height);

                lastCacheKey = buildCacheKey();
            }
        }
    }

    public void setConfig(GifConfigModel config) {
        this.config = config;
    }

    /**
     * Returns false and starts nothing if gift is null or applyConfig rejects the config; the gift
     * is stored before updateTitle, which reads it.
     */
    public boolean setGift(CustomMsgGift gift) {
        if (gift != null && applyConfig()) {
            this.gift = gift;
            startDownload();
            updateTitle();
            return true;
        }
        return false;
    }

    private void startDownload() {
        // playing becomes true at download time, so isPlaying already reports true while the file
        // is still loading.
        playing = true;
        loaded = false;
        loading = true;
        // Glide fetches the URL only to a cached File; the two callbacks report the outcome
        // through onDownloadResult.
        ImageLoader.load(config.getUrl()).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {
                // gifFile must be set before loaded becomes true, since startPlay opens it as soon
                // as isLoaded returns true.
                gifFile = file;
                onDownloadResult(true);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                onDownloadResult(false);
                super.onLoadFailed(errorDrawable);
            }
        });
    }

    /**
     * On failure stopPlay hides the view and clears playing; on success playback waits for the
     * caller's startPlay.
     */
    private void onDownloadResult(boolean success) {
        loading = false;
        loaded = success;
        if (!loaded) {
            stopPlay();
        }
    }

    /**
     * Does nothing while isLoaded is false.
     */
    public void startPlay() {
        try {
            if (isLoaded()) {
                gifStarted = true;
                // This run's token, checked by both delayed runnables below.
                final int token = ++playToken;

                if (gifDrawable != null) {
                    // A repeated startPlay recycles the previous drawable and decodes a fresh one
                    // from the same file.
                    gifDrawable.recycle();
                }
                gifDrawable = new GifDrawable(gifFile);

                // Sizing runs after the new drawable exists, so the cache key and size come from
                // this GIF.
                updateGifSize();

                gifDrawable.addAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationCompleted(int loopNumber) {
                        // With play_count 2, the second completed loop calls stopPlay; unlimited
                        // runs ignore loop ends.
                        if (playLimited) {
                            playedCount++;
                            if (playedCount == config.getPlay_count()) {
                                stopPlay();
                            }
                        }
                    }
                });
                giftImage.setImageDrawable(gifDrawable);

                // The view stays invisible for delay_time milliseconds before it appears and
                // animates.
                long delay = config.getDelay_time();
                MainThreadHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A stopPlay or a newer startPlay during the delay changes playToken, so
                        // this stale runnable returns.
                        if (token != playToken) {
                            return;
                        }
                        ViewUtils.show(LiveGiftGifPlayView.this);
                        gifDrawable.start();
                        // In duration mode a second timer stops playback after duration ms,
                        // guarded by the same token.
                        if (!playLimited) {
                            MainThreadHandler.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (token == playToken) {
                                        stopPlay();
                                    }
                                }
                            }, config.getDuration());
                        }
                    }
                }, delay);
            }
        } catch (Exception e) {
            // Failure to decode the file, or any other exception here, hides the view and resets
            // the state the same way a normal stop does.
            stopPlay();
            e.printStackTrace();
        }
    }

    /**
     * Stops the animation but keeps the drawable, which the next startPlay or onDetachedFromWindow
     * recycles; the token bump makes any pending runnable a no-op.
     */
    public void stopPlay() {
        if (gifDrawable != null) {
            gifDrawable.stop();
        }
        playToken++;
        playing = false;
        gifStarted = false;
        playedCount = 0;
        ViewUtils.makeInvisible(this);
    }

    private void updateTitle() {
        // show_user 1 shows the gift's top title; any other value removes the nickname view from
        // layout.
        if (config.getShow_user() == 1) {
            ViewUtils.show(nicknameView);
            nicknameView.setText(gift.getTop_title());
        } else {
            ViewUtils.makeGone(nicknameView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The ImageView is cleared before recycle so it no longer references the released
        // drawable.
        stopPlay();
        if (gifDrawable != null) {
            giftImage.setImageDrawable(null);
            gifDrawable.recycle();
            gifDrawable = null;
        }
        super.onDetachedFromWindow();
    }
}
