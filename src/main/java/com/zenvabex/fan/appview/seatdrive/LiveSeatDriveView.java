package com.zenvabex.fan.appview.seatdrive;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.ToastUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.BaseAppView;
import com.zenvabex.fan.manager.PlayGiftCache;
import com.zenvabex.fan.bean.GiftZipDownloadEndEvent;
import com.zenvabex.fan.bean.GiftZipDownloadStartEvent;
import com.zenvabex.fan.model.AppGiftZipActModel;
import com.zenvabex.fan.model.App_SeatDriveUserModel;
import com.zenvabex.fan.model.GiftZipModel;
import com.zenvabex.fan.model.GiftZipTotalModel;
import com.zenvabex.fan.navigation.LiveNavigator;
import com.zenvabex.fan.util.FileDirs;
import com.zenvabex.fan.util.ImageLoader;
import com.humrousz.sequence.AnimationImageView;
import com.humrousz.sequence.AnimationSequenceDrawable;
import com.humrousz.sequence.BaseSequenceFactory;
import com.humrousz.sequence.FrescoSequence;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * <p>
 *      座驾进场动画界面
 * </p>
 */
public class LiveSeatDriveView extends BaseAppView {
    /**
     * Set to true only after the gift file stream opens, and cleared by stopAnimation or when
     * playWebp finds no stream. While it is true, loadGiftWebp returns at once, and isPlaying
     * reports it.
     */
    private boolean giftLoaded = false;
    private String giftId;
    private File webpDir;
    private InputStream webpStream = null;
    private FrameLayout userPopLayout;
    private TextView nicknameView;
    private TextView contentView;
    private String giftName;
    private ImageView headImage;
    private App_SeatDriveUserModel userModel;
    public OnDismissListener dismissListener;
    private ObjectAnimator translateAnimator;
    private TranslateAnimation scanAnimation;
    /**
     * Offset of the end point: half the screen width minus half the pop width. With a 1080 px
     * screen and a 600 px pop it is 540 - 300 = 240, so the slide ends at translationX -240.
     */
    private float startX;//用户信息栏平移的终点偏移量
    private ImageView scanView;
    private AnimationImageView webpView;
    /**
     * True between a download start event and the matching end event. While true, a missing gift
     * neither shows the toast nor starts another download.
     */
    private boolean giftLoadedFlag = false;

    public LiveSeatDriveView(Context context) {
        super(context);
        initViews();
    }

    public LiveSeatDriveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveSeatDriveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.view_live_vehicle);
        userPopLayout = (FrameLayout) findViewById(R.id.fl_user_pop);
        headImage = (ImageView) findViewById(R.id.iv_head_image);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        contentView = (TextView) findViewById(R.id.tv_content);
        webpView = (AnimationImageView) findViewById(R.id.view_anim_webp);
        scanView = (ImageView) findViewById(R.id.iv_scan);
        webpDir = FileDirs.getDir(getContext(), "drive");

        scanView.setVisibility(GONE);
        userPopLayout.setVisibility(INVISIBLE);
        ViewUtils.makeInvisible(this);
    }

    /**
     * Looks up the gift name for giftId, then opens the file of that name in webpDir. Playback is
     * posted to the main thread. A non-empty giftId must be numeric text, because Integer.parseInt
     * throws otherwise.
     */
    private void loadGiftWebp(String giftId) {
        if (this.giftLoaded) {
            return;
        }

        if (webpDir == null) {
            Logger.info("create webp dir fail，can not save");
            return;
        }
        //所有的礼物信息，遍历查找对应id下的礼物文件
        AppGiftZipActModel list = PlayGiftCache.getPlayGift();
        //读取对应文件
        if (list == null) {
            Logger.info("------------ drive >> 缓存不存在");
            showGiftNotFound();
            return;
        }

        List<GiftZipTotalModel> totalModelList = list.getList();

        if (CollectionUtils.isEmpty(totalModelList)) {
            return;
        }

        this.giftName = null;

        for (GiftZipTotalModel giftZipTotalModel : totalModelList) {
            // Only groups whose is_animated value is -1 are searched.
            if (giftZipTotalModel.getIs_animated() == -1) {
                List<GiftZipModel> modelList = giftZipTotalModel.getList();
                if (CollectionUtils.isEmpty(modelList)) {
                    continue;
                }
                // The loop has no break, so when several entries share the id the last one sets
                // giftName.
                for (GiftZipModel giftZipModel : modelList) {
                    if (!TextUtils.isEmpty(giftId) && giftZipModel.getGiftID() == Integer.parseInt(giftId)) {
                        this.giftId = giftId;
                        this.giftName = giftZipModel.getGiftName();
                    }
                }
            }
        }

        // The gift file is stored under the drive directory, named by the gift name alone.
        String fileName = webpDir.getAbsolutePath() + File.separator + this.giftName;
        if (TextUtils.isEmpty(this.giftName) || !new File(fileName).exists()) {
            Logger.info("------------ drive >> webpgiftId = " + giftId + "文件不存在");
            showGiftNotFound();
            return;
        }

        try {
            webpStream = new FileInputStream(fileName);
        } catch (IOException e) {
            Logger.info("------------ drive >> webpgiftId = " + giftId + " open fail: " + e.getMessage());
            showGiftNotFound();
            return;
        }
        // Set only after the stream opens. A failed lookup or a failed open leaves the view free
        // to try again on the next call.
        this.giftLoaded = true;

        // playWebp changes views, so it runs through the main thread handler.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                playWebp();
            }
        });
    }

    /**
     * Offers a download only when none is in progress, as tracked by giftLoadedFlag.
     */
    private void showGiftNotFound() {
        if (!giftLoadedFlag) {
            ToastUtils.show("暂未加载到礼物资源");
            LiveNavigator.startZipDownloadService(getContext(), null);
        }
    }

    public void onEventMainThread(GiftZipDownloadStartEvent bean) {
        giftLoadedFlag = true;
    }

    public void onEventMainThread(GiftZipDownloadEndEvent bean) {
        giftLoadedFlag = false;
    }

    /**
     * Does nothing unless a gift is loaded. Otherwise it hides the pop and scan views, resets the
     * layers and clears the loaded state and gift name.
     */
    public void stopAnimation() {
        if (this.giftLoaded) {
            if (webpView != null) {
                webpView.stopAnimation();
            }

            hideViews();
            resetLayers();
            this.giftLoaded = false;
            this.giftName = "";
        }
    }

    /**
     * With no stream it only clears giftLoaded. Otherwise it builds the animated drawable.
     * userModel must already be set, which setUserInfo ensures before loading.
     */
    private void playWebp() {
        if (webpStream == null) {
            this.giftLoaded = false;
        } else {
            ViewUtils.show(this);
            ViewUtils.show(webpView);

            try {
                //webp
                BaseSequenceFactory factory = FrescoSequence.getSequenceFactory(1);
                InputStream e = webpStream;
                AnimationSequenceDrawable animationSequenceDrawable = new AnimationSequenceDrawable(factory.createSequence(e));
                // When isRoom is 1 the drawable plays once with loop behaviour 1. Otherwise it
                // uses loop behaviour 2 with no loop count set.
                if (userModel.getIsRoom() != 1) {
                    animationSequenceDrawable.setLoopBehavior(2);
                } else {
                    animationSequenceDrawable.setLoopCount(1);
                    animationSequenceDrawable.setLoopBehavior(1);
                }
                animationSequenceDrawable.setOnFinishedListener(new AnimationSequenceDrawable.OnFinishedListener() {
                    @Override
                    public void onFinished(AnimationSequenceDrawable animationSequenceDrawable) {
                        // stopAnimation changes views, so the finish callback hands it to the main
                        // thread.
                        MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                stopAnimation();
                            }
                        });
                    }
                });
                // Square or wide frames keep their aspect ratio. Tall frames are stretched to fill
                // the view.
                if (animationSequenceDrawable.getIntrinsicWidth() >= animationSequenceDrawable.getIntrinsicHeight()) {
                    this.webpView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    this.webpView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                this.webpView.setImageDrawable(animationSequenceDrawable);
                //先开始扫描动画
                startScanAnimation();
            } finally {
                // The stream is closed once the drawable is built, even if building throws.
                if (webpStream != null) {
                    try {
                        webpStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /**
     * The first run builds the animators after layout. Later runs restart the existing animators.
     */
    private void startScanAnimation() {
        if (translateAnimator != null) {
            translateAnimator.start();
            userPopLayout.setVisibility(VISIBLE);

        } else {
            //set up X axel moving animation of pop userPop layout
            userPopLayout.post(new Runnable() {
                @Override
                public void run() {
                    startX = ViewUtils.getScreenWidth() / 2 - userPopLayout.getWidth() / 2;
                    translateAnimator = ObjectAnimator.ofFloat(userPopLayout, "translationX", ViewUtils.getScreenWidth(), -startX);
                    translateAnimator.setDuration(1500);
                    translateAnimator.start();
                    userPopLayout.setVisibility(VISIBLE);

                    // The scan animation starts only after the 1500 ms slide of the pop has ended.
                    translateAnimator.addListener(new AnimatorListenerAdapter() {
                        private boolean canceled;

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            canceled = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            canceled = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (canceled) {
                                return;
                            }
                            scanAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.anim_translate);
                            scanView.setAnimation(scanAnimation);
                            scanAnimation.start();
                            scanView.setVisibility(VISIBLE);
                        }
                    });
                }
            });
        }
    }

    private void hideViews() {
        userPopLayout.setVisibility(GONE);
        scanView.setVisibility(GONE);
        if (translateAnimator != null) {
            translateAnimator.cancel();
        }
        if (scanAnimation != null) {
            scanAnimation.cancel();
        }
    }

    /**
     * A null model is stored and the method returns without loading anything. Only when isRoom is
     * not 1 does a tap on the animation reach onClick.
     */
    public void setUserInfo(App_SeatDriveUserModel userModel) {
        this.userModel = userModel;
        if (this.userModel == null) {
            return;
        }
        nicknameView.setText(this.userModel.getNickname());
        contentView.setText("乘坐【" + this.userModel.getGiftName() + "】驾到");
        ImageLoader.load(this.userModel.getHeadImg()).into(headImage);

        if (this.userModel.getIsRoom() != 1) {
            webpView.setOnClickListener(this);
        }

        loadGiftWebp(this.userModel.getGiftid());
    }

    private void resetLayers() {
        ViewUtils.makeInvisible(webpView);
        ViewUtils.resetTransform(webpView);
        ViewUtils.makeInvisible(this);
        ViewUtils.resetTransform(this);
    }

    public boolean isPlaying() {
        return this.giftLoaded;
    }

    public void setEnable(boolean enable) {
        webpView.setEnabled(enable);
    }

    public void setOnClickDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == webpView) {
            if (dismissListener != null) {
                // Passes whether a gift is still loaded, so the listener can tell an early
                // dismissal apart.
                dismissListener.onDismiss(isPlaying());
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops playback and resets state when the view leaves the window.
        stopAnimation();
    }

    @FunctionalInterface
    public interface OnDismissListener {
        void onDismiss(boolean animating);
    }
}
