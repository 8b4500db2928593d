package com.zenvabex.fan.appview.room;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.galvator.lib.library.util.ViewVisibilityAnimator;

import com.zenvabex.fan.AppEnv;
import com.zenvabex.fan.appview.BaseAppView;
import com.zenvabex.fan.bean.LiveMessageBean;
import com.zenvabex.fan.business.MessageDispatcher;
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
 * Base of the views laid over a live room. The constructor inflates getLayoutId() (when not 0)
 * and then calls initViews() once. While attached, the view receives the room's IM messages in
 * the onMsg... hooks (messages of other groups are dropped). onDestroy runs when the room
 * activity is destroyed; the room activity calls onStop, onReset, onBackPressed, handleTouch,
 * keepVisible and refreshView.
 */
public class RoomView extends BaseAppView {

    private ViewVisibilityAnimator visibilityHandler;
    private MessageDispatcher messageDispatcher;

    public RoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public RoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RoomView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The room activity hosting this view, or null outside a room.
     */
    public AppEnv getLiveActivity() {
        Activity activity = getActivity();
        return activity instanceof AppEnv ? (AppEnv) activity : null;
    }

    /**
     * Shows and hides this view, with the animators set on it.
     */
    public ViewVisibilityAnimator getVisibilityHandler() {
        if (visibilityHandler == null) {
            visibilityHandler = new ViewVisibilityAnimator(this);
        }
        return visibilityHandler;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        onDestroy();
    }

    /**
     * The room activity is destroyed.
     */
    public void onDestroy() {
    }

    /**
     * The room stops showing (activity stopped or live left).
     */
    public void onStop() {
    }

    /**
     * The room is switched: drop what belongs to the previous room.
     */
    public void onReset() {
    }

    /**
     * Shows the current room data again.
     */
    public void refreshView() {
    }

    /**
     * @return true when the view handled the back press
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * A touch on the room outside this view while it is shown.
     *
     * @return true when the view consumed the touch
     */
    protected boolean handleTouch(MotionEvent event) {
        return false;
    }

    /**
     * Asked before the room hides its pop views.
     *
     * @return true when the view took care of its visibility itself
     */
    public boolean keepVisible() {
        return false;
    }

    public void onEventMainThread(LiveMessageBean bean) {
        AppEnv room = getLiveActivity();
        if (bean == null || bean.liveMessage == null || room == null || room.getGroupId() == null) {
            return;
        }
        getMessageDispatcher().dispatchMessage(bean.liveMessage, room.getGroupId());
    }

    /** chat messages of the room */
    public void onMsgLive(LiveMessage msg) {
    }

    public void onMsgGift(CustomMsgGift msg) {
    }

    public void onMsgPopMsg(CustomMsgPopMsg msg) {
    }

    public void onMsgViewerJoin(CustomMsgViewerJoin msg) {
    }

    public void onMsgViewerQuit(CustomMsgViewerQuit msg) {
    }

    /** broadcast messages (timing and fixed broadcasts) */
    public void onCastReceived(CustomMsgBroadCast msg) {
    }

    /** seat-drive entrance animation of a viewer */
    public void onDriveAnim(CustomMsgSeatDriveViewerAnim msg) {
    }

    private MessageDispatcher getMessageDispatcher() {
        if (messageDispatcher == null) {
            messageDispatcher = new MessageDispatcher();
            messageDispatcher.setListener(new MessageDispatcher.Listener() {
                @Override
                public void onPayMode(LiveMessage message) {
                }

                @Override
                public void onLiveMessage(LiveMessage message) {
                    onMsgLive(message);
                }

                @Override
                public void onViewerJoin(CustomMsgViewerJoin msg) {
                    onMsgViewerJoin(msg);
                }

                @Override
                public void onViewerQuit(CustomMsgViewerQuit msg) {
                    onMsgViewerQuit(msg);
                }

                @Override
                public void onGift(CustomMsgGift msg) {
                    onMsgGift(msg);
                }

                @Override
                public void onPopMsg(CustomMsgPopMsg msg) {
                    onMsgPopMsg(msg);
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
                public void onStopLive(CustomMsgStopLive msg) {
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
                    onCastReceived(msg);
                }

                @Override
                public void onSeatDriveViewerAnim(CustomMsgSeatDriveViewerAnim msg) {
                    onDriveAnim(msg);
                }

                @Override
                public void onActivationOverdue(CustomMsgActivationOverdue msg) {
                }
            });
        }
        return messageDispatcher;
    }
}
