/*
 * Queue-driven broadcast banner for a live room: received broadcasts that pass a filter go into
 * the inherited looper queue. consumeQueue shows the head of the queue only while the banner is
 * idle. onStop empties the queue and stops the banner, so no leftover broadcast plays later.
 */
package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.util.AttributeSet;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.custommsg.CustomMsgBroadCast;
import com.zenvabex.fan.util.ConfigDecoder;
import com.zenvabex.fan.view.LiveTimingBroadcastInfoView;

import java.util.LinkedList;

public class RoomTimingBroadcastView extends RoomLooperMainView<CustomMsgBroadCast> {

    private LiveTimingBroadcastInfoView broadcastInfoView; // 显示广播内容的视图

    public RoomTimingBroadcastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomTimingBroadcastView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.view_room_timing_broadcast_info);
        broadcastInfoView = (LiveTimingBroadcastInfoView) findViewById(R.id.view_broadcast);
    }

    @Override
    protected void consumeQueue(LinkedList<CustomMsgBroadCast> queue) {
        if (!broadcastInfoView.isPlaying()) { // 未在播放时取出队首消息进行显示
            broadcastInfoView.showBroadcast(queue.poll());
        }
    }

    @Override
    public void onCastReceived(CustomMsgBroadCast cast) {
        super.onCastReceived(cast);
        // Only casts with is_fixation 0 are considered. discern_type is split on commas, and each
        // entry equal to ConfigDecoder.decodeDeviceSalt() enqueues the cast, so a matching entry
        // listed twice enqueues it twice.
        if (cast.getIs_fixation() == 0) {
            String[] is_fixationarray = cast.getDiscern_type().split(",");
            for (int i = 0; i < is_fixationarray.length; i++) {
                if (is_fixationarray[i].equals(ConfigDecoder.decodeDeviceSalt())) {
                    enqueue(cast); // 类型匹配时加入播放队列
                }
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        getQueue().clear();
        if (broadcastInfoView != null) {
            broadcastInfoView.stop();
        }
    }
}
