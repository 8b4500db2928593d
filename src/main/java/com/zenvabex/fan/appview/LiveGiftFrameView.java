/*
 * Plays a gift as a frame-by-frame animation built from PNG files under the app's image directory.
 * setMsg finds the gift in the cached gift package list among groups with is_animated 4 and reads
 * its JSON config for frame count, total duration and frame size. It then posts playFrames, which
 * loads the frames into a one-shot AnimationDrawable, starts it and schedules release after the
 * full duration. The playing flag, set before posting and cleared by release, makes setMsg drop
 * gifts that arrive meanwhile.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.util.BitmapDecoder;
import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.FileUtils;
import cn.galvator.lib.library.util.JsonUtils;
import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.ResourceUtils;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.event.AppBackgroundEvent;
import com.zenvabex.fan.event.AppForegroundEvent;
import com.zenvabex.fan.manager.PlayGiftCache;
import com.zenvabex.fan.model.AppGiftZipActModel;
import com.zenvabex.fan.model.GiftFrameConfigListModel;
import com.zenvabex.fan.model.GiftFrameConfigModel;
import com.zenvabex.fan.model.GiftZipModel;
import com.zenvabex.fan.model.GiftZipTotalModel;
import com.zenvabex.fan.model.custommsg.CustomMsgGift;
import com.zenvabex.fan.navigation.LiveNavigator;
import com.zenvabex.fan.util.FileDirs;
import com.zenvabex.fan.view.BitmapImageView;

import java.io.File;
import java.util.List;

/**
 * 礼物逐帧动画View
 */
public class LiveGiftFrameView extends BaseAppView {
    /**
     * Each gift sits in a subfolder named after giftName. The field is null if the directory could
     * not be made, and setMsg then does nothing.
     */
    private File imageDir;
    private boolean playing = false;
    // 当前礼物名称
    private String giftName;
    private String giftJsonName;

    /**
     * Frame count, and total duration in seconds, from the first config entry; playFrames splits
     * the duration among the frames.
     */
    private int frameCount;
    private float frameDuration;

    private Bitmap currentBitmap = null;
    private int frameWidth = 0;
    private int frameHeight = 0;

    private BitmapImageView frameImageView;
    private AnimationDrawable frameAnimation;

    private String giftId;
    // 标记是否前后台切换
    private boolean isPaused = false;

    public LiveGiftFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LiveGiftFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveGiftFrameView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.view_live_gift_frame);
        frameImageView = (BitmapImageView) findViewById(R.id.iv_frame);
        // 礼物的文件夹
        imageDir = FileDirs.getDir(getContext(), "image");
        ViewUtils.makeInvisible(this);
    }

    /**
     * Each accepted call starts a fresh AnimationDrawable for playFrames to fill.
     */
    public void setMsg(CustomMsgGift msg) {
        if (playing) {
            return;
        }
        if (imageDir == null) {
            Logger.info("create image dir fail，can not save");
            return;
        }
        String giftId = String.valueOf(msg.getProp_id());

        frameAnimation = new AnimationDrawable();

        //读取礼物json文件
        AppGiftZipActModel appGift = PlayGiftCache.getPlayGift();
        if (appGift == null) {
            Logger.info("------------ Frame >> " + "缓存不存在");
            showFallbackImage();
            return;
        }
        List<GiftZipTotalModel> list = appGift.getList();
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // Every matching item overwrites the fields, so the last match wins; with no match,
        // giftName and giftJsonName keep their earlier values.
        for (GiftZipTotalModel model : list) {
            // 逐帧动画类型的礼物
            if (model.getIs_animated() == 4) {
                List<GiftZipModel> itemList = model.getList();
                if (!CollectionUtils.isEmpty(itemList)) {
                    for (GiftZipModel item : itemList) {
                        if (!TextUtils.isEmpty(giftId) && item.getGiftID() == msg.getProp_id()) {
                            this.giftId = giftId;
                            this.giftName = item.getGiftName();
                            this.giftJsonName = item.getGiftJsonName();
                        }
                    }
                }
            }
        }
        //读Json文件
        String path = imageDir.getAbsolutePath() + File.separator + giftName + File.separator + giftJsonName + ".json";
        File gitGiftJson = new File(path);
        if (!gitGiftJson.exists()) {
            Logger.info("------------ Frame >> " + "giftId = " + giftId + "文件不存在");
            showFallbackImage();
            return;
        }
        String jsonStr = FileUtils.readFile(path);
        if (TextUtils.isEmpty(jsonStr)) {
            Logger.info("------------ Frame >> " + "giftId json解析失败");
            return;
        }
        GiftFrameConfigListModel giftFrameConfigListModel = JsonUtils.fromJson(jsonStr, GiftFrameConfigListModel.class);
        if (giftFrameConfigListModel == null) {
            return;
        }
        List<GiftFrameConfigModel> imageList = giftFrameConfigListModel.getImageList();
        if (!CollectionUtils.isEmpty(imageList)) {
            // Only the first entry is read, and its fields are strings, so a non-numeric value
            // makes parseInt or parseFloat throw.
            frameCount = Integer.parseInt(imageList.get(0).getNum());
            frameDuration = Float.parseFloat(imageList.get(0).getDuration());
            frameWidth = Integer.parseInt(imageList.get(0).getImageWith());
            frameHeight = Integer.parseInt(imageList.get(0).getImageHeight());
        }
        // Wide or square frames keep their aspect ratio with FIT_CENTER, while taller frames are
        // stretched to the view with FIT_XY.
        if (frameWidth >= frameHeight) {
            frameImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            frameImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        playing = true;
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                playFrames();
            }
        });
    }

    /**
     * Starts the zip download service with no extra data, except while isPaused marks the app as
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

    protected void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public final boolean isPlaying() {
        return playing;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }


    /**
     * Stops and drops the animation, hides the view and resets its transform. It then clears
     * playing so setMsg accepts the next gift, recycles any bitmap still held and blanks the gift
     * name and frame settings.
     */
    private void release() {


        if (frameAnimation != null) {

            frameAnimation.stop();
            frameAnimation = null;
        }
        resetVisibility();
        playing = false;

        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            System.gc();
            currentBitmap = null;
        }
        giftName = "";
        giftJsonName = "";
        frameCount = 0;
        frameDuration = 0;

    }

    private void resetVisibility() {
        ViewUtils.makeInvisible(this);
        ViewUtils.resetTransform(this);
    }


    /**
     * 播放帧动画
     */
    private void playFrames() {
        // release may run before this posted call, for example on detach, leaving frameAnimation
        // null; nothing is played then.
        if (frameAnimation == null) {
            return;
        }
        // playing is set in setMsg() before this is posted.
        playing = true;
        ViewUtils.show(this);
        int picNum = frameCount;
        String str = imageDir.getAbsolutePath() + File.separator + giftName;

        if (new File(str).exists()) {
            // 依次读取各帧图像
            String picPath;
            //循环动画时间 = frameDuration

            for (int i = 0; i < picNum; i++) {
                // Frame files are named <giftName>_<i>.png for i from 0 to frameCount-1.
                picPath = imageDir.getAbsolutePath() + File.separator + giftName + File.separator + giftName + "_" + i + ".png";
                File file = new File(picPath);
                if (file.exists()) {
                    //将图片插入到animationDrawable中
                    currentBitmap = BitmapDecoder.decodeSampledFile(picPath, frameWidth, frameHeight);
                    if (frameAnimation != null) {
                        // Each frame gets an equal share of the total duration in ms, so 2.0 s
                        // over 40 frames gives 2000 / 40 = 50 ms. Missing frames are skipped
                        // without changing that share, which makes the animation shorter than
                        // frameDuration.
                        frameAnimation.addFrame(
                                new BitmapDrawable(ResourceUtils.getResources(), currentBitmap), (int) (frameDuration * 1000 / picNum));
                    }
                } else {
                    Logger.info("------------ Frame >> " + "picPath = " + picPath + "不存在");
                }
            }
            if(frameAnimation != null) {
                frameAnimation.setOneShot(true);
                frameImageView.setImageDrawable(frameAnimation);
                frameAnimation.start();
            }
            // The animation still draws the last frame, so only the reference is dropped.
            if (currentBitmap != null && !currentBitmap.isRecycled()) {
                currentBitmap = null;
            }

            // Cleanup is timed to the full duration, 2000 ms for 2.0 s, after which the view hides
            // and accepts new gifts.
            MainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    release();
                }
            }, (long) (frameDuration * 1000));
        } else {
            Logger.info("------------ Frame >> " + "str = " + str + "不存在");
        }
    }
}
