/*
 * Plays a car entry SVGA animation with a banner showing the user's avatar and nickname.
 * setUserInfo fills the banner and calls loadGift, which finds the gift name for the given id in
 * the cached gift list, opens "<name>.svga" from the drive cache directory, sets playing, and
 * posts playSvga to the main thread. playSvga parses the file, hides the layers named in the
 * watermark, starts the SVGA and slides the banner in, and then runs a scan-light animation. When
 * the SVGA finishes or parsing fails, stopAnimation hides and resets the views and clears playing,
 * which owners poll through isPlaying. The GiftRes event handlers set hasGiftRes, which decides
 * whether a missing file shows a toast and starts the zip download.
 */
package com.zenvabex.fan.appview.seatdrive;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.BaseAppView;
import com.zenvabex.fan.bean.GiftResLoadedEvent;
import com.zenvabex.fan.bean.GiftResMissingEvent;
import com.zenvabex.fan.manager.PlayGiftCache;
import com.zenvabex.fan.model.AppGiftZipActModel;
import com.zenvabex.fan.model.App_SeatDriveUserModel;
import com.zenvabex.fan.model.GiftZipModel;
import com.zenvabex.fan.model.GiftZipTotalModel;
import com.zenvabex.fan.navigation.LiveNavigator;
import com.zenvabex.fan.util.FileDirs;
import com.zenvabex.fan.util.ImageLoader;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 座驾特效
 */
public class LiveSeatDriveSvgaView extends BaseAppView {
    private SVGAImageView svgaView;
    private FrameLayout popFrame;
    private ImageView headImageView;
    private TextView nicknameView;
    private TextView contentView;
    private ImageView scanView;
    private SVGAParser svgaParser;
    // svga缓存目录
    private File svgaCacheDir;
    // 是否正在播放
    private boolean playing = false;
    // svga文件输入流
    private InputStream svgaInputStream = null;
    /**
     * Worked out once, after the first layout, in startMoveAnimation; later plays reuse the same
     * slide animator.
     */
    private float startX;
    private ObjectAnimator moveAnimator;
    private TranslateAnimation translateAnim;
    private App_SeatDriveUserModel userModel;
    public DismissListener dismissListener;// 监听动画消失
    /**
     * Set by the two event handlers below; read only by showNoGiftToast.
     */
    private boolean hasGiftRes = false;// 当前是否已经加载了全局礼物资源了
    /**
     * Filled in by the lookup in loadGift and used to build the file name; stopAnimation resets it
     * to an empty string.
     */
    private String giftName;// 礼物名称
    private String giftId;// 礼物ID


    public LiveSeatDriveSvgaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    public LiveSeatDriveSvgaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public LiveSeatDriveSvgaView(Context context) {
        super(context);
        setupViews();
    }

    // 初始化views
    private void setupViews() {
        setContentView(R.layout.view_live_vehicle_svga);
        svgaView = (SVGAImageView) findViewById(R.id.view_anim_svga);
        popFrame = (FrameLayout) findViewById(R.id.fl_user_pop);
        headImageView = (ImageView) findViewById(R.id.iv_head_image);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        contentView = (TextView) findViewById(R.id.tv_content);
        scanView = (ImageView) findViewById(R.id.iv_scan);
        // 座驾文件缓存目录
        svgaCacheDir = FileDirs.getDir(getContext(), "drive");
        svgaParser = new SVGAParser(getContext());
        ViewUtils.makeGone(scanView);
        ViewUtils.makeInvisible(popFrame);
        // The whole view starts invisible; playSvga shows it, and restoreViews hides it again
        // after each play.
        ViewUtils.makeInvisible(this);
    }

    /**
     * 加载座驾的gift文件
     *
     * @param giftId 传入GiftId
     */
    private void loadGift(final String giftId) {
        // 动画正在播放，则本次加载不作为
        if (playing) {
            // A new setUserInfo during playback still updates the banner text but starts no second
            // SVGA, which is why owners wait on isPlaying.
            return;
        }
        if (svgaCacheDir == null) {
            Logger.info("create svga dir fail，can not save");
            return;
        }
        AppGiftZipActModel appGiftZip = PlayGiftCache.getPlayGift();
        if (null == appGiftZip) {
            Logger.info("------------ drive >> svga 缓存不存在");
            showNoGiftToast();
            return;
        }
        List<GiftZipTotalModel> list = appGiftZip.getList();
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // Only groups with is_animated equal to -1 are searched, and the loop does not stop at a
        // match, so the last matching gift wins; a non-numeric giftId makes Integer.parseInt throw
        // NumberFormatException.
        for (GiftZipTotalModel giftZipTotal : list) {
            if (giftZipTotal.getIs_animated() == -1) {
                List<GiftZipModel> zipList = giftZipTotal.getList();
                if (!CollectionUtils.isEmpty(zipList)) {
                    for (GiftZipModel gift : zipList) {
                        if (!TextUtils.isEmpty(giftId)) {
                            if (gift.getGiftID() == Integer.parseInt(giftId)) {
                                this.giftId = giftId;
                                this.giftName = gift.getGiftName();
                            }
                        }
                    }
                }
            }
        }
        // svga 文件路径
        final String path = svgaCacheDir.getAbsolutePath() + File.separator + giftName + ".svga";
        // 文件不存在，动画不再播放
        if (!new File(path).exists()) {
            Logger.info("------------ drive >> svga giftId = " + giftId + "文件不存在");
            showNoGiftToast();
            return;
        }
        try {
            // Any stream left from an earlier load is closed before the new one is opened; a
            // missing file is caught here as FileNotFoundException, an IOException.
            closeSvgaStream();
            svgaInputStream = new FileInputStream(path);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Set before the post, so a queue check that runs before playSvga already sees the view as
        // busy.
        playing = true;// 注意!
        // 播放动画
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                playSvga(path);
            }
        });
    }

    // 显示还没有加载到礼物的toast
    private void showNoGiftToast() {
        // The toast and the download service start only while no GiftResLoadedEvent has been
        // received since the last missing event.
        if (!hasGiftRes) {
            ToastUtils.show("暂未加载到礼物资源");
            LiveNavigator.startZipDownloadService(getContext(), null);
        }
    }


    // 关闭svga文件输入流
    private void closeSvgaStream() {
        if (null != svgaInputStream) {
            try {
                svgaInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            svgaInputStream = null;
        }
    }

    // 全局礼物资源已加载
    public void onEventMainThread(GiftResLoadedEvent msg) {
        hasGiftRes = true;
    }

    // 没有全局礼物资源的情况
    public void onEventMainThread(GiftResMissingEvent msg) {
        hasGiftRes = false;
    }


    public void stopAnimation() {
        // Does nothing unless playing, so the calls from onFinished, onError and
        // onDetachedFromWindow can overlap without harm.
        if (playing) {
            if (null != svgaView) {
                svgaView.stopAnimation();
            }
            hideViews();
            restoreViews();
            playing = false;
            giftName = "";
        }
    }

    /**
     * 播放svga，除核心动画外<br/>
     * 还包括视图、动画属性<br/>
     *
     * @param path svga路径<br/>
     */
    private void playSvga(String path) {
        // 资源无效，等待时机到来
        if (null == svgaInputStream) {
            // Clearing playing here lets the owning queue move on instead of waiting for ever.
            playing = false;
            return;
        }
        // 置为可见
        ViewUtils.show(this);
        ViewUtils.show(svgaView);
        svgaParser.parse(svgaInputStream, path, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // The stream is only needed for parsing, so it is closed as soon as parsing
                // completes.
                closeSvgaStream();
                // 按watermark隐藏对应图层
                SVGADynamicEntity entity = new SVGADynamicEntity();
                // The watermark is a comma-separated list of layer keys; for example "logo,text"
                // hides both the "logo" and "text" layers.
                if (!TextUtils.isEmpty(userModel.getWatermark())) {
                    String watermark = userModel.getWatermark();
                    String[] strings = watermark.split(",");
                    for (int i = 0; i < strings.length; i++) {
                        entity.setHidden(true, strings[i]);
                    }
                }

                SVGADrawable drawable = new SVGADrawable(videoItem, entity);
                svgaView.setImageDrawable(drawable);
                svgaView.startAnimation();
                startMoveAnimation();
            }

            @Override
            public void onError() {
                // The error is handled on the main thread, where the stream is closed and the
                // views are reset.
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        closeSvgaStream();
                        stopAnimation();
                    }
                });
            }
        });
        // 房间内
        if (userModel.getIsRoom() == 1) {
            // 只播放一次
            svgaView.setLoops(1);
        }
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                // 在主线程停止动画
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        stopAnimation();
                    }
                });
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {

            }
        });
    }

    private void startMoveAnimation() {
        // On later plays the animators already exist and are simply restarted.
        if (null != moveAnimator) {
            moveAnimator.start();
            popFrame.setVisibility(View.VISIBLE);
            if (null != translateAnim) {
                translateAnim.start();
            }
            scanView.setVisibility(View.VISIBLE);
        } else {
            // Posting to popFrame waits until the banner is laid out, so getWidth is real; for a
            // 1080 screen and a 400 banner, startX is 340 and translationX runs from 1080 to -340
            // over 1500 ms.
            popFrame.post(new Runnable() {
                @Override
                public void run() {
                    startX = ViewUtils.getScreenWidth() / 2 - popFrame.getWidth() / 2;
                    moveAnimator = ObjectAnimator.ofFloat(popFrame, "translationX", new float[]{ViewUtils.getScreenWidth(), -startX});
                    moveAnimator.setDuration(1500);
                    moveAnimator.start();
                    popFrame.setVisibility(View.VISIBLE);
                    moveAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The scan animation is created only after the first slide ends, so
                            // translateAnim stays null until then, and both callers check for
                            // null.
                            translateAnim = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.anim_translate);
                            scanView.setAnimation(translateAnim);
                            translateAnim.start();
                            scanView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        }
    }

    private void hideViews() {
        // Both animators are cancelled, so a stop in the middle of the slide does not leave the
        // banner moving.
        popFrame.setVisibility(GONE);
        scanView.setVisibility(GONE);
        if (null != moveAnimator) {
            moveAnimator.cancel();
        }
        if (null != translateAnim) {
            translateAnim.cancel();
        }
    }

    /**
     * 设置用户信息
     */
    public void setUserInfo(App_SeatDriveUserModel userModel) {
        this.userModel = userModel;
        // A null model returns before loadGift, so nothing plays.
        if (null == this.userModel) {
            return;
        }
        nicknameView.setText(this.userModel.getNickname());
        contentView.setText("乘坐【" + this.userModel.getGiftName() + "】驾到");
        ImageLoader.load(this.userModel.getHeadImg())
                .into(headImageView);
        // 非房间内才处理点击
        if (this.userModel.getIsRoom() != 1) {
            svgaView.setOnClickListener(this);
        }
        // 加载svga座驾文件
        loadGift(this.userModel.getGiftid());
    }

    // 恢复可能被修改的view
    private void restoreViews() {
        // 重置整个容器
        ViewUtils.makeInvisible(svgaView);
        // Transforms are reset on both the SVGA view and this view, so the next play starts from
        // the default position.
        ViewUtils.resetTransform(svgaView);
        // 恢复本身view
        ViewUtils.makeInvisible(this);
        ViewUtils.resetTransform(this);
    }

    /**
     * 獲取当前的狀態
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * 设置svga视图是否可用
     */
    public void setEnable(boolean enable) {
        svgaView.setEnabled(enable);
    }

    public void setOnClickDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == svgaView && dismissListener != null) {
            // Receives whether playback was running at the time of the click.
            dismissListener.onDismiss(isPlaying());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach clears playing, so a view removed during playback no longer reports
        // itself as busy.
        stopAnimation();
    }


    /**
     * 监听动画消失
     */
    public interface DismissListener {
        void onDismiss(boolean isPlaying);
    }


}
