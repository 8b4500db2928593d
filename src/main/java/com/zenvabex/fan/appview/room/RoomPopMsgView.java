/*
 * Shows pop-up messages in two LivePopMsgView slots. onMsgPopMsg queues each message, and every
 * 500 ms pass gives the next queued message to each slot that reports canShow, checking the first
 * slot before the second. Messages wait in the queue while both slots are busy. The base
 * stopIfEmpty stops the looper once the queue is drained, and the next enqueue restarts it.
 */
package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.util.AttributeSet;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.custommsg.CustomMsgPopMsg;
import com.zenvabex.fan.view.LivePopMsgView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RoomPopMsgView extends RoomLooperMainView<CustomMsgPopMsg> {
    private LivePopMsgView popView1; 
    private LivePopMsgView popView2;
    private List<LivePopMsgView> popViews; 

    public RoomPopMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomPopMsgView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_room_pop_msg;
    }

    @Override protected long getLooperPeriod() {
        return 500L;
    }

    @Override protected void initViews() {
        super.initViews();

        this.popView1 = (LivePopMsgView)findViewById(R.id.view_pop_msg0);
        this.popView2 = (LivePopMsgView)findViewById(R.id.view_pop_msg1);
        this.popViews = new ArrayList<>();
        this.popViews.add(popView1);
        this.popViews.add(popView2);
    }


    @Override
    public void onMsgPopMsg(CustomMsgPopMsg msg) {
        super.onMsgPopMsg(msg);
        enqueue(msg);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        getQueue().clear();
        for (LivePopMsgView view : popViews) {
            view.cancelAnimation();
        }
    }


    @Override protected void consumeQueue(LinkedList<CustomMsgPopMsg> queue) {
        // Each free slot takes one message, so with three queued and both slots free, two are
        // shown and one waits.
        for (LivePopMsgView popMsgView : popViews) {
            if (popMsgView.canShow()) { 
                CustomMsgPopMsg msgModel = queue.poll();
                popMsgView.show(msgModel);
            }
        }
    }
}
