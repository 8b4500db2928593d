/*
 * Shows a join animation for each viewer who enters, one at a time, using a single join view that
 * is created on first use. Join messages from non-pro senders are added to the base class queue
 * unless an equal message is already waiting. A quit message removes every queued join from the
 * same sender, so a viewer who leaves before their turn is never shown. consumeQueue removes the
 * head message only when the join view is not showing, so messages wait in arrival order.
 * onDestroy empties the queue and detaches the view.
 */
package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.custommsg.CustomMsgViewerJoin;
import com.zenvabex.fan.model.custommsg.CustomMsgViewerQuit;
import com.zenvabex.fan.view.LiveViewerJoinRoomView;

import java.util.Iterator;
import java.util.LinkedList;

public class RoomViewerJoinRoomView extends RoomLooperMainView<CustomMsgViewerJoin> {
    // 入场动画承载容器
    private FrameLayout animContainer;
    // 入场动画
    private LiveViewerJoinRoomView joinView;

    public RoomViewerJoinRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomViewerJoinRoomView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        animContainer = (FrameLayout) findViewById(R.id.fl_viewer_join_anim);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_room_viewer_join_room;
    }

    @Override
    public void onMsgViewerJoin(CustomMsgViewerJoin msg) {
        super.onMsgViewerJoin(msg);
        // 如果是pro用户 不做普通入场动画
        if (msg.getSender().isProUser()) {
            return;
        }
        // 已在队列中
        if (getQueue().contains(msg)) {
            return;
        }
        enqueue(msg);
    }

    @Override
    public void onMsgViewerQuit(CustomMsgViewerQuit msg) {
        super.onMsgViewerQuit(msg);
        // PRO用户不缓存消息
        if (msg.getSender().isProUser()) {
            return;
        }
        // 如果已在队列中，则移除
        Iterator<CustomMsgViewerJoin> iterator = getQueue().iterator();
        while (iterator.hasNext()) {
            CustomMsgViewerJoin msgViewerJoin = iterator.next();
            if (msg.getSender().equals(msgViewerJoin.getSender())) {
                iterator.remove();
            }
        }
    }

    @Override
    protected long getLooperPeriod() {
        // Period handed to the base looper that drives consumeQueue.
        return 1000;
    }

    @Override
    protected void consumeQueue(LinkedList<CustomMsgViewerJoin> queue) {
        // peek leaves the message at the head while the animation plays; it is removed at the poll
        // below only when it is about to be shown.
        CustomMsgViewerJoin msg = queue.peek();
        if (null == msg) {
            return;
        }
        // 当前动画正在播放
        if (isJoinViewPlaying()) {
            Logger.info("playing");
            return;
        }
        // 动画未播放，从队列中移除该消息
        queue.poll();
        // 显示入场动画
        showJoinView(msg);
    }

    /**
     * 入场动画是否正在播放
     */
    private boolean isJoinViewPlaying() {
        // False until the first message arrives, because joinView is created lazily in
        // showJoinView.
        return (null != joinView) && joinView.isShowing();
    }

    private void showJoinView(CustomMsgViewerJoin msg) {
        if (null == msg) {
            return;
        }
        // One join view is created on first use and then reused for every later message.
        if (null == joinView) {
            joinView = new LiveViewerJoinRoomView(getActivity());
            ViewUtils.addChild(animContainer, joinView);
        }
        joinView.show(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue is emptied before the view is detached, so no waiting joins remain after
        // destroy.
        getQueue().clear();
        if (null != joinView) {
            ViewUtils.removeFromParent(joinView);
            joinView = null;
        }
    }
}
