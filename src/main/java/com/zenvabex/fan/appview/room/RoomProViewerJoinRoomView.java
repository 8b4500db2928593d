/*
 * Plays one entrance animation at a time for viewers whose sender is a pro user. A join is queued
 * unless an equal message is already waiting, and a quit from a pro user removes that sender's
 * waiting joins. Each 1000 ms pass shows the head of the queue only when the previous animation
 * has finished. The LiveViewerJoinRoomView is created in the container on first use and reused
 * after that.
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

/**
 * 观众进入直播间界面
 * 
 */
public class RoomProViewerJoinRoomView extends RoomLooperMainView<CustomMsgViewerJoin> {
    private LiveViewerJoinRoomView joinView;
    private FrameLayout container; // 进入直播间详情动画区域

    public RoomProViewerJoinRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomProViewerJoinRoomView(Context context) {
        super(context);
    }

    @Override protected int getLayoutId() {
        return R.layout.view_room_viewer_join_room;
    }

    @Override protected long getLooperPeriod() {
        return 1000L;
    }

    @Override protected void initViews() {
        super.initViews();
        this.container = (FrameLayout)findViewById(R.id.fl_viewer_join_anim);
    }

    @Override
    public void onMsgViewerJoin(CustomMsgViewerJoin msgModel)  {
        super.onMsgViewerJoin(msgModel);
        // Joins from users who are not pro are ignored, and contains relies on the message's
        // equals to skip duplicates.
        if (msgModel.getSender().isProUser() && !getQueue().contains(msgModel)) {
            enqueue(msgModel);
        }
    }

    // 观众退出时，清除队列中该观众的进入提示
    @Override
    public void onMsgViewerQuit(CustomMsgViewerQuit msgModel) {
        super.onMsgViewerQuit(msgModel);
    	if (msgModel.getSender().isProUser()) {
            // Removing through the iterator lets matching joins be deleted during the traversal
            // without a ConcurrentModificationException.
            Iterator<CustomMsgViewerJoin> lastIterator = getQueue().iterator();
            while (lastIterator.hasNext()) {
            	CustomMsgViewerJoin liveMsgModel = lastIterator.next();
                if (msgModel.getSender().equals(liveMsgModel.getSender())) {
                    lastIterator.remove();
                }
            }
        }
    }

    @Override protected void consumeQueue(LinkedList<CustomMsgViewerJoin> queue) {
        CustomMsgViewerJoin msgModel = queue.peek();
        if (msgModel == null) {
            return;
        }

        // While an animation is showing, the head stays queued and is retried on the next pass, so
        // arrival order is kept.
        if (isPlaying()) {
            Logger.info("playing");
        } else {
            queue.poll();
            showJoin(msgModel);
        }
    }

    private boolean isPlaying() {
        return joinView != null && joinView.isShowing();
    }

    private void showJoin(CustomMsgViewerJoin customMsgViewerJoin) {
        if (customMsgViewerJoin != null) {
            if (joinView == null) {
                joinView = new LiveViewerJoinRoomView(getActivity());
                ViewUtils.addChild(container, joinView);
            }
            joinView.show(customMsgViewerJoin);
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        getQueue().clear();
        if (joinView != null) {
            ViewUtils.removeFromParent(joinView);
            // The field is cleared so that a later showJoin builds a fresh view and adds it to the
            // container again.
            joinView = null;
        }
    }
}
