/*
 * Plays a gift as a Lottie animation read from a JSON file in the app's lottie directory. setMsg
 * finds the gift in the cached gift package list among groups with is_animated 3, reads its JSON
 * text and posts playLottie to the main thread. playLottie builds the composition, plays it and
 * releases the view when the animation ends. The playing flag is set before posting and cleared in
 * release, so gifts arriving meanwhile are dropped. A missing cache or file starts the zip
 * download service unless the app is in the background.
 */
package com.zenvabex.fan.appview;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.FileUtils;
import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.ViewUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.zenvabex.fan.R;
import com.zenvabex.fan.event.AppBackgroundEvent;
import com.zenvabex.fan.event.AppForegroundEvent;
import com.zenvabex.fan.manager.PlayGiftCache;
import com.zenvabex.fan.model.AppGiftZipActModel;
import com.zenvabex.fan.model.GiftZipModel;
import com.zenvabex.fan.model.GiftZipTotalModel;
import com.zenvabex.fan.model.custommsg.CustomMsgGift;
import com.zenvabex.fan.navigation.LiveNavigator;
import com.zenvabex.fan.util.FileDirs;

import java.io.File;
import java.util.List;

/**
 * 礼物Lottie动画View
 */
public class LiveGiftLottieView extends BaseAppView {
    /**
     * Null if the folder could not be made, and setMsg then returns at once.
     */
    private File lottieDir;
    // 当前礼物json文件名称
    private String giftJsonName;
    private boolean playing = false;
    private String giftId;

    // 记录是否前后台切换
    private boolean isPaused = false;

    private LottieAnimationView lottieView;

    public LiveGiftLottieView(Context context, AttributeSet attrs, int defStyleAttribute) {
        super(context, attrs, defStyleAttribute);
        initView();
    }

    public LiveGiftLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveGiftLottieView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.view_live_gift_lottie);
        lottieView = (LottieAnimationView) findViewById(R.id.view_animation);
        // json文件的文件夹
        lottieDir = FileDirs.getDir(getContext(), "lottie");
        ViewUtils.makeInvisible(this);
    }

    /**
     * Ignored while a gift plays, so at most one animation is queued or running.
     */
    public void setMsg(CustomMsgGift msg) {
        if (playing) {
            return;
        }
        if (lottieDir == null) {
            Logger.info("create lottie dir fail，can not save");
            return;
        }
        String giftId = String.valueOf(msg.getProp_id());

        //读取礼物json文件
        AppGiftZipActModel appGift = PlayGiftCache.getPlayGift();
        if (appGift == null) {
            Logger.info("------------ Lottie >> " + "缓存不存在");
            showFallbackImage();
            return;
        }
        List<GiftZipTotalModel> list = appGift.getList();
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // Each matching item overwrites giftJsonName, so the last match wins; with no match, the
        // name left from before is used.
        for (GiftZipTotalModel model : list) {
            // Lottie动画类型的礼物
            if (model.getIs_animated() == 3) {
                List<GiftZipModel> itemList = model.getList();
                if (!CollectionUtils.isEmpty(itemList)) {
                    for (GiftZipModel item : itemList) {
                        if (!TextUtils.isEmpty(giftId) && item.getGiftID() == msg.getProp_id()) {
                            this.giftId = giftId;
                            this.giftJsonName = item.getGiftJsonName();
                        }
                    }
                }
            }
        }
        //读Json文件
        String path = lottieDir.getAbsolutePath() + File.separator + giftJsonName + ".json";
        File gitGiftJson = new File(path);
        if (!gitGiftJson.exists()) {
            Logger.info("------------ Lottie >> " + "giftId = " + giftId + "文件不存在");
            showFallbackImage();
            return;
        }
        final String jsonStr = FileUtils.readFile(path);
        // An empty file returns with playing still false and without the download fallback.
        if (TextUtils.isEmpty(jsonStr)) {
            Logger.info("------------ Lottie >> " + "giftId json解析失败");
            return;
        }
        playing = true;
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                playLottie(jsonStr);
            }
        });
    }

    /**
     * Starts the zip download service with no extra data, skipped while isPaused marks the app as
     * backgrounded.
     */
    private void showFallbackImage() {
        if (isPaused) {
            return;
        }
        LiveNavigator.startZipDownloadService(getContext(), null);
    }

    public void onEventMainThread(AppBackgroundEvent event) {
        isPaused = true;
    }

    public void onEventMainThread(AppForegroundEvent event) {
        isPaused = false;
    }

    private void playLottie(final String jsonStr) {

        ViewUtils.show(this);
        // Parsed synchronously on the main thread from the text read in setMsg.
        LottieComposition composition = LottieComposition.Factory.fromJsonSync(jsonStr);
        lottieView.setComposition(composition);
        lottieView.playAnimation();
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // The listener removes itself so it is not left on lottieView for the next gift,
                // and release is posted instead of run inside the end callback.
                lottieView.removeAnimatorListener(this);
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        release();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }
        });

    }

    protected void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public final boolean isPlaying() {
        return playing;
    }

    /**
     * Cancels any running animation, hides the view and resets its transform, then clears playing
     * so setMsg accepts the next gift.
     */
    private void release() {
        if (lottieView != null) {
            lottieView.cancelAnimation();
        }
        resetVisibility();
        playing = false;
        giftJsonName = "";
    }

    private void resetVisibility() {
        ViewUtils.makeInvisible(this);
        ViewUtils.resetTransform(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the animation and clears playing.
        release();
    }

}
