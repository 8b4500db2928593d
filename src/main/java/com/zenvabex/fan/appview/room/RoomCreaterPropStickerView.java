/*
 * Plays face-sticker gifts one at a time. Incoming sticker gifts are queued, one copy per gift
 * count. A looper ticks every second and hands the head of the queue to `playSticker`, which finds
 * the sticker name in the cached gift-zip list and checks for a local ".bundle" file. For the
 * creator it then applies the sticker through the face beauty manager. A countdown of the gift's
 * animation time clears the `playing` flag and takes the sticker off again. A missing cache or
 * file starts the zip download service unless a `PauseEvent` has arrived.
 */
package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.CountDownHelper;

import com.faceunity.b.a_2;
import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.event.PauseEvent;
import com.zenvabex.fan.event.ResumeEvent;
import com.zenvabex.fan.manager.PlayGiftCache;
import com.zenvabex.fan.model.AppGiftZipActModel;
import com.zenvabex.fan.model.GiftZipModel;
import com.zenvabex.fan.model.GiftZipTotalModel;
import com.zenvabex.fan.model.custommsg.CustomMsgGift;
import com.zenvabex.fan.navigation.FaceBeautyManager;
import com.zenvabex.fan.navigation.LiveNavigator;
import com.zenvabex.fan.util.FileDirs;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 道具贴纸
 */
public class RoomCreaterPropStickerView extends RoomLooperMainView<CustomMsgGift> {

    /**
     * Null when the sticker directory could not be obtained; `playSticker` then gives up on every
     * message.
     */
    private File stickerDir;
    /**
     * Reset to null before each lookup and holds the last matching name afterwards.
     */
    private String stickerName;
    /**
     * Keeps playback to one sticker at a time; it is set in `playSticker` and cleared by the
     * countdown finishing, `onReset` or detaching.
     */
    private boolean playing = false;
    /**
     * While true, a missing cache or file no longer triggers the download service.
     */
    private boolean paused = false;
    private CountDownHelper countDownTimer;

    public RoomCreaterPropStickerView(Context context) {
        super(context);
    }

    public RoomCreaterPropStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        stickerDir = FileDirs.getDir(getContext(), "sticker");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_room_creater_prop_sticker;
    }

    @Override
    protected long getLooperPeriod() {
        // The looper runs `consumeQueue` once every 1000 ms.
        return 1000;
    }

    private boolean isPlaying() {
        return playing;
    }

    @Override
    protected void consumeQueue(LinkedList<CustomMsgGift> queue) {
        // The head is only peeked, so while a sticker is playing it stays queued and is retried on
        // the next tick.
        CustomMsgGift message = queue.peek();
        if (message == null) return;
        if (isPlaying()) {
            Logger.info("playing");
            return;
        }
        if (message.isSticker()) {
            // The message is removed before playing, so a failed attempt (missing cache or file)
            // drops it instead of retrying it.
            queue.poll();
            playSticker(message);
        }
    }

    /***
     * 执行贴纸文件的播放
     * @param message CustomMsgGift
     */
    private void playSticker(CustomMsgGift message) {
        if (stickerDir == null) {
            Logger.info("create sticker dir fail，can not save");
            return;
        }
        String stickerId = String.valueOf(message.getProp_id());
        //从贴纸缓存中查找对应的贴纸文件名
        AppGiftZipActModel zipModel = PlayGiftCache.getPlayGift();
        if (zipModel == null) {
            Logger.info("------------ Sticker >> 缓存不存在");
            showErrorTip();
            return;
        }
        List<GiftZipTotalModel> zipModelList = zipModel.getList();
        if (CollectionUtils.isEmpty(zipModelList)) {
            //缓存中没有任何的贴纸文件
            return;
        }
        stickerName = null;
        //遍历返回的贴纸列表
        for (GiftZipTotalModel totalModel : zipModelList) {
            //如果不是贴纸文件，不做处理直接继续下一轮循环
            if (totalModel.getIs_animated() != 5) continue;

            List<GiftZipModel> stickerList = totalModel.getList();
            if (CollectionUtils.isEmpty(stickerList)) continue;
            for (GiftZipModel stickerModel : stickerList) {
                // The loop does not break, so the last match wins. For example, if prop id 12
                // appears in two groups, the name from the later group is used.
                if (!TextUtils.isEmpty(stickerId) && stickerModel.getGiftID() == message.getProp_id()) {
                    stickerName = stickerModel.getGiftName();
                }
            }
        }
        //判断对应的文件是否存在
        String localPath = stickerDir.getAbsolutePath() + File.separator + stickerName + ".bundle";
        // The path is built even when no name matched, but `stickerName` is checked first, so a
        // null name goes straight to the error branch.
        if (stickerName != null && new File(localPath).exists()) {
            //没有有效的播放时长
            if (message.getAnim_time() <= 0) return;
            //同一时间只播放一个贴纸
            if (playing) return;
            playing = true;
            // Only the creator changes the camera effect; viewers still set `playing` and run the
            // timer, so the queue advances at the same pace on both sides.
            if (getLiveActivity().isCreator()) {
                getFUManager().updateStatus(stickerName, localPath);
            }
            // The duration is given in seconds; for example an `anim_time` of 5 becomes a 5000 ms
            // countdown ticking every 1000 ms.
            startTimer(message.getAnim_time());
        } else {
            //本地文件不存在
            Logger.info("------------ Sticker >> 文件不存在");
            showErrorTip();
        }
    }

    /**
     * 获取美颜管理器
     *
     * @return FaceBeautyManager
     */

    private FaceBeautyManager getFUManager() {
        return FaceBeautyManager.getInstance(getContext());
    }

    /***
     * 贴纸缓存或文件缺失时的处理
     */
    private void showErrorTip() {
        if (paused) return;
        // The download service is started with a null string argument.
        LiveNavigator.startZipDownloadService(getContext(), (String) null);
    }

    /**
     * 暂停缺失贴纸时的处理
     */
    public void onEventMainThread(PauseEvent event) {
        paused = true;
    }

    /**
     * 恢复缺失贴纸时的处理
     */
    public void onEventMainThread(ResumeEvent event) {
        paused = false;
    }

    /**
     * 开启一个倒计时，到时停止当前正在播放的贴纸
     */
    private void startTimer(int duration) {
        // Any earlier countdown is cancelled first, so its finish callback cannot end the new
        // sticker early.
        cancelTimer();
        countDownTimer = new CountDownHelper();
        countDownTimer.start(duration * 1000, 1000L);
        countDownTimer.setListener(new CountDownHelper.TickListener() {
            @Override
            public void onTick2(long millisUntilFinished) {

            }

            @Override
            public void onFinish2() {
                // The flag is cleared before the sticker is removed, so the next looper tick can
                // start the next queued sticker.
                playing = false;
                //停止贴纸的播放
                takeStickerOff();
            }
        });
    }

    private void takeStickerOff() {
        if (getLiveActivity().isCreator()) {
            // For the creator, the sticker is cleared by passing `a_2.a` with a null path.
            // Afterwards the filter stored in `AppConfig` is selected again, but only if one is
            // set.
            getFUManager().updateStatus(a_2.a, null);
            //重新设置滤镜
            String filterName = AppConfig.getSelectedFilter();
            if (!TextUtils.isEmpty(filterName)) {
                getFUManager().selectItem(filterName);
            }
        }
    }

    @Override
    public void onMsgGift(CustomMsgGift gift) {
        super.onMsgGift(gift);
        if (gift == null || !gift.isSticker()) return;
        // The same message object is queued once per unit of `getNum`. For example, a count of 3
        // plays the sticker three times back to back, and a count of 0 queues nothing.
        for (int i = 0; i < gift.getNum(); i++) {
            //加入队列，等待播放贴纸资源
            enqueue(gift);
        }
    }

    @Override
    public void onReset() {
        // The steps run in order: empty the queue, cancel the countdown so its finish cannot fire
        // later, remove the sticker only if one is on, then clear the flag.
        super.onReset();
        //清空贴纸列表
        getQueue().clear();
        //取消贴纸倒计时
        cancelTimer();
        //停止正在播放的贴纸
        if (playing) {
            takeStickerOff();
        }
        //重置播放标识
        playing = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching cancels the countdown and clears the flag but does not call `takeStickerOff`.
        super.onDetachedFromWindow();
        //取消贴纸倒计时
        cancelTimer();
        //重置播放标识
        playing = false;
    }

    /**
     * 取消倒计时
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
