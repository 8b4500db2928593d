/*
 * Plays ordinary gift animations (`is_animated` 0) on two play views. Each incoming gift lands in
 * `pendingGifts`, and a loop timer started on demand runs `dispatchGifts` every 200 ms. Each pass
 * offers every untaken pending gift to each view that can accept one. A gift already held by a
 * view goes only to that view. The timer stops itself once a pass offers nothing successfully and
 * no view is showing, and the next enqueue restarts it.
 */
package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.timer.LoopTimer;
import cn.galvator.lib.timer.impl.SimpleLoopTimer;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.ItemCollection;
import com.zenvabex.fan.model.custommsg.CustomMsgGift;
import com.zenvabex.fan.model.custommsg.ILiveGiftMsg;
import com.zenvabex.fan.view.LiveGiftPlayView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 礼物播放视图
 */
public class RoomGiftPlayView extends RoomView {

    private LiveGiftPlayView firstPlayView;
    private LiveGiftPlayView secondPlayView;
    //全部礼物播放视图
    private List<ItemCollection> playViews;
    //当前等待被播放的礼物
    private List<ILiveGiftMsg> pendingGifts;
    //播放流程控制器
    private LoopTimer playTimer;

    public RoomGiftPlayView(Context context) {
        super(context);
    }

    public RoomGiftPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomGiftPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        firstPlayView = findViewById(R.id.view_gift_play0);
        secondPlayView = findViewById(R.id.view_gift_play1);
        playViews = new ArrayList<>();
        pendingGifts = new ArrayList<>();
        playTimer = new SimpleLoopTimer();

        playViews.add(firstPlayView);
        playViews.add(secondPlayView);
    }

    @Override
    public void onReset() {
        super.onReset();
        // The pending list and every view's current animations are cleared; the timer keeps
        // running and stops itself on a later pass.
        pendingGifts.clear();
        //清空当前的礼物动画
        for (ItemCollection item : playViews) {
            item.clear();
        }
    }

    /**
     * 定时将等待的礼物分发给播放视图
     */

    private void dispatchGifts() {
        //本轮是否有礼物交给了播放视图
        boolean hasPlayedOnceGift = false;
        for (ItemCollection view : playViews) {
            if (view.canAdd()) {
                //遍历等待的礼物队列
                for (ILiveGiftMsg data : pendingGifts) {
                    //说明这个礼物已经被取走了
                    if (data.isTaked()) continue;
                    //判断这个礼物是否已经被某个视图占用
                    ItemCollection existView = null;
                    // If another view already contains this gift, only that view may take it,
                    // which keeps one gift's stream on a single view.
                    for (ItemCollection containsItem : playViews) {
                        if (containsItem.contains(data)) {
                            existView = containsItem;
                            break;
                        }
                    }
                    if (existView != null) {
                        //只交给已经占用这个礼物的视图
                        if (view == existView) {
                            // The flag takes the result of the latest offer in the pass rather
                            // than accumulating across offers.
                            hasPlayedOnceGift = view.offer(data);
                        }

                    } else {
                        //没有被占用的礼物交给当前视图
                        hasPlayedOnceGift = view.offer(data);
                    }
                }
            }
        }
        // Stopping needs both conditions: the latest offer failed and no view is still showing an
        // animation.
        if (!hasPlayedOnceGift) {
            boolean haveNoGifts = true;
            for (ItemCollection view : playViews) {
                if (view.isShowing()) {
                    haveNoGifts = false;
                    break;
                }
            }
            if (haveNoGifts) {
                playTimer.stop();
            }
        }
    }


    /**
     * 将礼物入队
     *
     * @param data ILiveGiftMsg
     */

    private void enqueueGift(ILiveGiftMsg data) {
        if (data == null) {
            //数据是空的
            return;
        }
        //此礼物不可用
        if (!data.canPlay()) {
            return;
        }
        //移除已经被取走的礼物
        Iterator<ILiveGiftMsg> iterator = pendingGifts.iterator();
        while (iterator.hasNext()) {
            ILiveGiftMsg giftMsg = iterator.next();
            if (giftMsg.isTaked()) {
                iterator.remove();
            }
        }
        // A gift with a show count of zero is not queued, but it still makes sure the timer is
        // running.
        if (data.getShowNum() > 0) {
            pendingGifts.add(data);
        }

        // The timer is started only when it is not already running, each time with a 200 ms
        // period.
        if (!playTimer.isStarted()) {
            playTimer.setPeriod(200L);
            playTimer.start(new Runnable() {
                @Override
                public void run() {
                    dispatchGifts();
                }
            });
        }
    }

    @Override
    public void onMsgGift(CustomMsgGift gift) {
        super.onMsgGift(gift);
        //添加礼物播放动画
        if (gift != null && gift.getIs_animated() == 0) {
            Logger.info("----- message: app_plus_num : " + gift.getApp_plus_num());
            enqueueGift(gift);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping the timer on detach keeps `dispatchGifts` from running for a view that is off
        // screen.
        playTimer.stop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_room_gift_play;
    }
}
