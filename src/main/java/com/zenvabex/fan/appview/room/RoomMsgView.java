/*
 * Drives the room chat list. Live messages arrive through onMsgLive, are filtered and queued, and
 * each looper pass hands a batch to consumeQueue, which appends it to the adapter, trims the list
 * and scrolls to the bottom if the list was already there. A mute message (custom type 4) also
 * deletes that user's stored room_msg records for the current room and removes their lines from
 * the list. A follow event for the creator sends the follow text into the room. The loop is never
 * stopped by an empty queue.
 */
package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import cf.ipig.app.AppApi;
import cf.ipig.api.RoomChatController;
import cf.ipig.model.BaseModel;
import cf.ipig.net.DataSyncManager;
import cf.ipig.net.TunnelCallback;

import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.view.SDRecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zenvabex.fan.AppContext;
import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.LiveMessageAdapter;
import com.zenvabex.fan.bean.FollowActBean;
import com.zenvabex.fan.model.UserSenderModel;
import com.zenvabex.fan.model.custommsg.CustomMsgLiveMsg;
import com.zenvabex.fan.model.custommsg.LiveMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 直播间聊天消息界面
 *
 */
public class RoomMsgView extends RoomLooperMainView<LiveMessage> {
    private SDRecyclerView recyclerView; // 文字列表
    private LiveMessageAdapter adapter; // 适配器
    private List<LiveMessage> messages = new ArrayList<>();
    /**
     * A reused buffer for one consume pass; it is cleared at the start of each pass so that only
     * that pass's messages reach addItems.
     */
    private List<LiveMessage> visibleMessages = new ArrayList<>(); // 本次要添加到列表的消息

    public RoomMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomMsgView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_room_msg;
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.recyclerView = (SDRecyclerView)findViewById(R.id.rv_content);
        recyclerView.setItemAnimator(null);
        adapter = new LiveMessageAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected long getLooperPeriod() {
        // Chat batches are drained every 500 ms instead of the base 200 ms.
        return 500L;
    }

    @Override
    public void onMsgLive(LiveMessage msgModel) {
        super.onMsgLive(msgModel);
        // Type 12 messages whose light payload has showMsg 0 are dropped before queuing, and none
        // of the handling below runs for them.
        if (msgModel.getCustomMsgType() == 12 
                && msgModel.getCustomMsgLight().getShowMsg() == 0) {
            return;
        }
        enqueue(msgModel);

        // 禁言消息：删除该用户在本房间的消息记录
        if (msgModel.getCustomMsgType() == 4) {
            final String toUserId = msgModel.getCustomMsgForbidSendMsg().getTo_user_id();
            // A room id of 0 or less becomes an empty string, which skips the record deletion
            // below.
            final String roomId = AppContext.getInstance().getRoomId() > 0 ? String.valueOf(AppContext.getInstance().getRoomId()) : "";

            if (TextUtils.isEmpty(toUserId) || TextUtils.isEmpty(roomId)) {
                return;
            }

            AppApi.getInstance();
            // A stored record is removed only when its room_id equals the current room and
            // content.sender.user_id equals the muted user; a record with a missing room id,
            // content or sender is kept.
            RoomChatController.dataSync.removeRecords("room_msg", new DataSyncManager.RecordFilter() {
                @Override
                public boolean matches(JSONObject record) {
                    String roomIdIn = record.getString("room_id");
                    if (TextUtils.isEmpty(roomIdIn) || !roomIdIn.equals(roomId)) {
                        return false;
                    }

                    JSONObject content = record.getJSONObject("content");
                    if (content == null) {
                        return false;
                    }

                    JSONObject sender = content.getJSONObject("sender");
                    if (sender == null) {
                        return false;
                    }

                    return toUserId.equals(sender.getString("user_id"));
                }
            });
        }

        // 禁言消息：从列表中移除该用户的发言
        if (msgModel.getCustomMsgType() == 4) {
            final String toUserId = msgModel.getCustomMsgForbidSendMsg().getTo_user_id();
            if(TextUtils.isEmpty(toUserId)){
                return;
            }
             List<LiveMessage> items = adapter.getItems();
             // Decrementing i after a removal makes the loop revisit the same index, which now
             // holds the next item. For example, with senders [u1, u1, u2] and u1 muted, both u1
             // entries go and u2 stays.
             for (int i = 0; i < items.size(); i++) {
                 LiveMessage item = items.get(i);
                 UserSenderModel sender = item.getCustomMsg().getSender();
                 if (sender != null && toUserId.equals(sender.getUser_id())) {
                     items.remove(i);
                     i--;
                 }
            }
            adapter.setItems(items);
        }

        // 延迟滚动到列表底部
        if (msgModel.getCustomMsgType() == 300) {
            // Type 300 messages schedule a single scroll to the end, 2000 ms later, through the
            // main thread handler.
            MainThreadHandler.postDelayed(new Runnable() {
                public void run() {
                    recyclerView.scrollToEnd();
                }
            }, 2000);
        }
    }
    
    public void onEventMainThread(FollowActBean event) {
        // Only follows of this room's creator that succeeded (has_focus 1) and that carry a follow
        // message are announced.
        if(!event.title.equals(getLiveActivity().getCreatorId())
                || event.followModel.getHas_focus() != 1) {
            return;
        }
        String followMsg = event.followModel.getFollow_msg();
        if (TextUtils.isEmpty(followMsg)) {
            return;
        }
        String roomId = String.valueOf(getLiveActivity().getRoomId());
        CustomMsgLiveMsg liveMsg = new CustomMsgLiveMsg();
        liveMsg.setDesc(followMsg);
        sendMsg(roomId,liveMsg);
    }
    /**
     * 发送文本消息，失败时提示
     */
    private void sendMsg(String roomId,CustomMsgLiveMsg liveMsgLiveMsg) {
        AppApi.getInstance().sendCustomMsg(roomId,liveMsgLiveMsg, new TunnelCallback<BaseModel>() {
            @Override
            public void onRawSuccess(String raw, BaseModel result) {
                // Only the success callback is handled; a result that is not ok shows the server's
                // message as a toast.
                if (!result.isOk()) {
                    ToastUtils.show(result.getMsg());
                }
            }
        });
    }
    /**
     * An empty queue never stops the loop here, so the looper keeps running until stopLooper is
     * called, as it is on detach.
     */
    @Override protected void stopIfEmpty() {
        // 从来不停止消息循环
    }

    @Override
    protected void consumeQueue(LinkedList<LiveMessage> queue) {
        int loopCount = queue.size();
        if (loopCount > 0) {
            // At most 20 messages are taken per pass; with 35 queued, 20 are handled now and 15
            // wait for the next pass.
            if (loopCount > 20) {
                loopCount = 20;
            }
            visibleMessages.clear();
            for (int i = 0; i < loopCount; i++) {
                LiveMessage msgModel = queue.poll();
                int msgType = msgModel.getMsgViewHolderType();
                // Messages whose view holder type is 1, 11 or 9 are polled and discarded, so they
                // never appear in this list.
                if (msgType != 1
                        && msgType != 11
                        && msgType != 9) {
                    visibleMessages.add(msgModel);
                }
                Logger.info("--------- getMsg loopCount = " + loopCount + " i = " + i + " msgModel = " + msgModel);
            }
            adapter.addItems(visibleMessages);
            trimMessages(); // 新增数据后列表会变长，故需要在新增后判断是否裁剪数据
            scrollToEndIfNeeded(); // 智能判断是否需要滚动到列表底部
        }
    }

    /**
     * 列表已在底部时，新增消息后自动滚动到底部
     */
    private void scrollToEndIfNeeded() {
        if (recyclerView.isAtBottom()) {
            recyclerView.scrollToEnd();
        }
    }

    private void trimMessages() {
        // Keeps at most 200 items by dropping from the front; with 210 items, ten removeItemAt(0)
        // calls remove the oldest ten.
        int excessiveCount = adapter.getDataCount() - 200;
        if (excessiveCount > 0) {
            for (int i = 0; i < excessiveCount; i++) {
                adapter.removeItemAt(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getQueue().clear();
        adapter.clearItems();
    }
}
