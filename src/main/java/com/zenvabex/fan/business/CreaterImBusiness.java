package com.zenvabex.fan.business;

import cf.ipig.app.AppApi;
import cf.ipig.model.BaseModel;
import cf.ipig.model.RoomPlayerJoinModel;
import cf.ipig.net.TunnelCallback;

import com.sunday.eventbus.SDEventManager;
import com.zenvabex.fan.ImCallbacks;
import com.zenvabex.fan.bean.LiveMessageBean;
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

/**
 * 主播直播间的IM：进入房间的聊天群组，接收开启时把房间消息经MessageDispatcher分发，
 * 主播关心的停播(17)和激活过期(45)交给Listener
 */
public class CreaterImBusiness {

    private final Listener listener;
    private final MessageDispatcher dispatcher = new MessageDispatcher();
    private String groupId;
    private boolean receiving;
    private boolean joined;
    private boolean released;

    public CreaterImBusiness(Listener listener) {
        this.listener = listener;
        dispatcher.setListener(new DispatchListener());
        SDEventManager.register(this);
    }

    /**
     * 进入群组（房间聊天室），结果在主线程回调
     */
    public void createGroup(String groupId, final ImCallbacks.ChatGroupListener callback) {
        AppApi.getInstance().joinRoom(groupId, new TunnelCallback<RoomPlayerJoinModel>() {
            @Override
            protected void onSuccess(RoomPlayerJoinModel data) {
                super.onSuccess(data);
                if (released) {
                    // the page was left while joining: leave the group if it was joined after all
                    joined = data.isOk();
                    release();
                    return;
                }
                if (data.isOk()) {
                    joined = true;
                    callback.onSuccess();
                } else {
                    callback.onError(data.getCode(), data.getMsg());
                }
            }

            @Override
            protected void onError(String msg) {
                if (!released) {
                    callback.onError(-1, msg);
                }
            }
        });
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void startReceive() {
        receiving = true;
    }

    public void stopReceive() {
        receiving = false;
    }

    public void onEventMainThread(LiveMessageBean bean) {
        if (!receiving || groupId == null || bean == null || bean.liveMessage == null) {
            return;
        }
        dispatcher.dispatchMessage(bean.liveMessage, groupId);
    }

    /**
     * 停止接收并离开群组
     */
    public void release() {
        released = true;
        receiving = false;
        SDEventManager.unregister(this);
        if (joined) {
            joined = false;
            AppApi.getInstance().leaveRoom(new TunnelCallback<BaseModel>() {
                @Override
                protected void onError(String msg) {
                    // leaving is best effort: the page is already gone
                }
            });
        }
    }

    public interface Listener {
        /** 直播被系统关闭 */
        void onLiveStopped(CustomMsgStopLive msg);

        /** 账号激活已过期 */
        void onActivationOverdue(CustomMsgActivationOverdue msg);
    }

    private class DispatchListener implements MessageDispatcher.Listener {
        @Override
        public void onStopLive(CustomMsgStopLive msg) {
            listener.onLiveStopped(msg);
        }

        @Override
        public void onActivationOverdue(CustomMsgActivationOverdue msg) {
            listener.onActivationOverdue(msg);
        }

        // The room views read chat, gifts and viewers from the same messages themselves.

        @Override
        public void onPayMode(LiveMessage message) {
        }

        @Override
        public void onLiveMessage(LiveMessage message) {
        }

        @Override
        public void onViewerJoin(CustomMsgViewerJoin msg) {
        }

        @Override
        public void onViewerQuit(CustomMsgViewerQuit msg) {
        }

        @Override
        public void onGift(CustomMsgGift msg) {
        }

        @Override
        public void onPopMsg(CustomMsgPopMsg msg) {
        }

        @Override
        public void onLight(CustomMsgLight msg) {
        }

        @Override
        public void onRedEnvelope(CustomMsgRedEnvelope msg) {
        }

        @Override
        public void onEndVideo(CustomMsgEndVideo msg) {
        }

        @Override
        public void onCreaterLeave(CustomMsgCreaterLeave msg) {
        }

        @Override
        public void onCreaterComeback(CustomMsgCreaterComeback msg) {
        }

        @Override
        public void onWarning(CustomMsgWarning msg) {
        }

        @Override
        public void onViewerAct(App_viewerActModel model) {
        }

        @Override
        public void onData(CustomMsgData data) {
        }

        @Override
        public void onLargeGift(CustomMsgLargeGift msg) {
        }

        @Override
        public void onBroadCast(CustomMsgBroadCast msg) {
        }

        @Override
        public void onSeatDriveViewerAnim(CustomMsgSeatDriveViewerAnim msg) {
        }
    }
}
