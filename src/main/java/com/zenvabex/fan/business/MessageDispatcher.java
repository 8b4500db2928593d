/*
 * Routes incoming live-room messages by their custom type code to one Listener callback per kind.
 * dispatchMessage is the entry point for live traffic: messages from the current room's group, or
 * from group "2", go through dispatchCustomMsg, and then every message, whatever its group, is
 * checked for the stop-live, warning and activation-overdue codes. handleLiveHistory is the entry
 * point for history and only forwards chat messages. Each protected on* step pulls the typed
 * payload out of the LiveMessage and passes it on, so a subclass can override a single step.
 * setListener must be called first, because no step checks for a null listener.
 */
package com.zenvabex.fan.business;

import com.zenvabex.fan.AppContext;
import com.zenvabex.fan.model.App_viewerActModel;
import com.zenvabex.fan.model.custommsg.CustomMsgActivationOverdue;
import com.zenvabex.fan.model.custommsg.CustomMsgBroadCast;
import com.zenvabex.fan.model.custommsg.CustomMsgCreaterComeback;
import com.zenvabex.fan.model.custommsg.CustomMsgCreaterLeave;
import com.zenvabex.fan.model.custommsg.CustomMsgData;
import com.zenvabex.fan.model.custommsg.CustomMsgEndVideo;
import com.zenvabex.fan.model.custommsg.CustomMsgGift;
import com.zenvabex.fan.model.custommsg.CustomMsgLargeGift;
import com.zenvabex.fan.model.custommsg.CustomMsgLight;
import com.zenvabex.fan.model.custommsg.CustomMsgPopMsg;
import com.zenvabex.fan.model.custommsg.CustomMsgRedEnvelope;
import com.zenvabex.fan.model.custommsg.CustomMsgSeatDriveViewerAnim;
import com.zenvabex.fan.model.custommsg.CustomMsgStopLive;
import com.zenvabex.fan.model.custommsg.CustomMsgViewerJoin;
import com.zenvabex.fan.model.custommsg.CustomMsgViewerQuit;
import com.zenvabex.fan.model.custommsg.CustomMsgWarning;
import com.zenvabex.fan.model.custommsg.LiveMessage;
import cn.galvator.lib.library.util.Logger;

/**
 * 消息分发器
 */
public class MessageDispatcher {


    /**
     * The single receiver of every callback; replacing it redirects all later dispatches.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 消息分发入口
     * @param message - 服务端消息体
     * @param roomId - 当前房间的群组id
     */
    public void dispatchMessage(LiveMessage message, String roomId) {
        // The group id is compared with equals, so it must be non-null; a null roomId simply never
        // matches.
        String group_id = message.getGroup_id();
        // 当前房间或群组id为"2"的消息按自定义消息处理
        if( group_id.equals(roomId) || group_id.equals("2") ) {
            dispatchCustomMsg(message);
        }
        // 解析消息类型
        int type = message.getCustomMsgType();
        // These three codes are checked for every group, and none of them has a branch in
        // dispatchCustomMsg, so each reaches its handler once. For example, a type 41 message from
        // another group skips the custom branch and still reaches onWarning.
        if (17 == type) {
            // 主播关闭直播
            onStopLive(message);
        } else if (41 == type) {
            // 警告
            onWarning(message);
        }else if (45 == type) {
            // 激活过期
            onActivationOverdue(message);
        }
    }

    /**
     * 处理历史消息
     * @param message - 聊天信息
     */
    public void handleLiveHistory(LiveMessage message) {
        // 如果是聊天消息
        if (message.isLiveHistoryChatMsg()) {
            // History messages never reach the typed handlers or onPayMode; only those that
            // isLiveHistoryChatMsg accepts are forwarded, and the rest are dropped.
            forwardMessage(message);
        }
    }

    /**
     * 处理自定义消息
     * @param message - 自定义消息
     */
    protected void dispatchCustomMsg(LiveMessage message) {
        // At most one typed handler runs, chosen by the first matching code in this chain; a code
        // with no branch gets no typed handler.
        int type = message.getCustomMsgType();
        if (8 == type) {
            onRedEnvelope(message);
        } else if (1 == type) {
            onGift(message);
        } else if (2 == type) {
            onPopMsg(message);
        } else if (5 == type) {
            onViewerJoin(message);
        } else if (6 == type) {
            onViewerQuit(message);
        } else if (10 == type) {
            onCreaterLeave(message);
        } else if (11 == type) {
            onCreaterComeback(message);
        } else if (12 == type) {
            onLight(message);
        } else if (7 == type) {
            onEndVideo(message);
        } else if (42 == type) {
            onData(message);
        } else if (50 == type) {
            onLargeGift(message);
        } else if (100 == type) {
            onBroadCast(message);
        } else if (65 == type) {
            onSeatDriveViewerJoin(message);
        }
        // These two checks do not depend on the chain above, so one message can produce a typed
        // callback, then onPayMode, then onLiveMessage, in that order.
        if (message.isPayModeMsg()) {
            onPayMode(message);
        }
        if (message.isLiveChatMsg()) {
            // 聊天消息转发
            forwardMessage(message);
        }
    }


    protected void onLight(LiveMessage message) {
        listener.onLight(message.getCustomMsgLight());
    }

    protected void onCreaterComeback(LiveMessage message) {
        listener.onCreaterComeback(message.getCustomMsgCreaterComeback());
    }

    protected void onCreaterLeave(LiveMessage message) {
        listener.onCreaterLeave(message.getCustomMsgCreaterLeave());
    }

    protected void onViewerQuit(LiveMessage message) {
        listener.onViewerQuit(message.getCustomMsgViewerQuit());
    }

    protected void onViewerJoin(LiveMessage message) {
        listener.onViewerJoin(message.getCustomMsgViewerJoin());
    }

    protected void onPopMsg(LiveMessage message) {
        listener.onPopMsg(message.getCustomMsgPopMsg());
    }

    protected void onGift(LiveMessage message) {
        CustomMsgGift msg = message.getCustomMsgGift();
        listener.onGift(msg);
    }

    protected void onRedEnvelope(LiveMessage message) {
        listener.onRedEnvelope(message.getCustomMsgRedEnvelope());
    }

    protected void onWarning(LiveMessage message) {
        // The warning's description is logged before the same payload is handed to the listener.
        Logger.info(message.getCustomMsgWarning().getDesc());
        listener.onWarning(message.getCustomMsgWarning());
    }

    protected void onEndVideo(LiveMessage message) {
        listener.onEndVideo(message.getCustomMsgEndVideo());
    }

    protected void onStopLive(LiveMessage message) {
        listener.onStopLive(message.getCustomMsgStopLive());
    }

    protected void onData(LiveMessage message) {
        CustomMsgData customMsg = message.getCustomMsgData();
        // The raw data payload always goes to onData first, whatever its data_type.
        listener.onData(customMsg);

        // Only data_type 0 is read as viewer data: it is parsed into App_viewerActModel, the
        // model's own parseData runs before onViewerAct, and a null parse result sends no
        // onViewerAct.
        if (customMsg.getData_type() == 0) {
            App_viewerActModel model = customMsg.parseData(App_viewerActModel.class);
            if (model != null) {
                model.parseData();
                listener.onViewerAct(model);
            }

        }
    }

    protected void onPayMode(LiveMessage message) {
        // The whole LiveMessage is passed instead of a parsed payload, so the receiver reads the
        // pay type from it.
        listener.onPayMode(message);
    }

    protected void onLargeGift(LiveMessage message) {
        CustomMsgLargeGift customMsg = message.getCustomMsgLargeGift();
        // The gift's video id is compared with the room id held by AppContext, and a gift for the
        // current room is passed on only when isMingPian is true. With room 100, for example, a
        // gift for video 200 is delivered, while a plain gift for video 100 is dropped here.
        if (customMsg.getVideo_id() != AppContext.getInstance().getRoomId() || customMsg.isMingPian()) {
            // 非当前直播间的大礼物,或名片消息才通知
            listener.onLargeGift(customMsg);
        }
    }

    protected void onBroadCast(LiveMessage message) {
        listener.onBroadCast(message.getCustomMsgBroadCast());
    }

    protected void forwardMessage(LiveMessage data) {
        // The single exit for chat, used by both live dispatch and history, so chat always arrives
        // through onLiveMessage.
        listener.onLiveMessage(data);
    }


    protected void onSeatDriveViewerJoin(LiveMessage message) {
        listener.onSeatDriveViewerAnim(message.getCustomMsgSeatDriveViewerJoin());
    }

    protected void onActivationOverdue(LiveMessage message) {
        listener.onActivationOverdue(message.getCustomMsgActivationOverdue());
    }

    /**
     * Callbacks run on whatever thread calls dispatchMessage or handleLiveHistory, since no step
     * switches threads.
     */
    public interface Listener {
        void onPayMode(LiveMessage message);

        void onLiveMessage(LiveMessage message);

        void onViewerJoin(CustomMsgViewerJoin msg);

        void onViewerQuit(CustomMsgViewerQuit msg);

        void onGift(CustomMsgGift msg);

        void onPopMsg(CustomMsgPopMsg msg);

        void onLight(CustomMsgLight msg);

        void onRedEnvelope(CustomMsgRedEnvelope msg);

        void onEndVideo(CustomMsgEndVideo msg);

        void onCreaterLeave(CustomMsgCreaterLeave msg);

        void onCreaterComeback(CustomMsgCreaterComeback msg);

        void onWarning(CustomMsgWarning msg);

        void onStopLive(CustomMsgStopLive msg);

        void onViewerAct(App_viewerActModel model);

        void onData(CustomMsgData data);

        void onLargeGift(CustomMsgLargeGift msg);

        void onBroadCast(CustomMsgBroadCast msg);

        // 主播带观众上麦
        void onSeatDriveViewerAnim(CustomMsgSeatDriveViewerAnim msg);

        void onActivationOverdue(CustomMsgActivationOverdue msg);
    }

}
