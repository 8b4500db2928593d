/*
 * Runs the broadcaster side of a live room on the app-wide LivePusher. Creation checks the room
 * id, binds the preview view and registers this activity as the pusher listener. When room info
 * loads, it creates the chat group, starts RTMP pushing and installs a per-frame texture hook
 * whose beauty processing follows videoProcessState. Lifecycle callbacks set that state, and the
 * frame hook advances it. Stop paths (back confirm, server and IM events, errors, countdown) all
 * end in stopLiveWithMessage. Pausing is guarded by the inherited paused flag, and most dialogs
 * are built lazily, reused, and closed together in dismissDialogs.
 */
package com.zenvabex.fan.activity.room;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cf.ipig.app.AppApi;
import cn.galvator.lib.dialog.IConfirmDialog;
import cn.galvator.lib.dialog.base.LibDialog;
import cn.galvator.lib.library.util.CountDownHelper;
import cn.galvator.lib.library.util.ToastUtils;

import com.faceunity.fulivedemo.ui.control.BeautyControlView;
import com.zenvabex.fan.ImCallbacks;
import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.bean.CodeMessageBean;
import com.zenvabex.fan.bean.ImForceOfflineEvent;
import com.zenvabex.fan.bean.CreateLiveResetEvent;
import com.zenvabex.fan.bean.LiveFinishEvent;
import com.zenvabex.fan.AppContext;
import com.zenvabex.fan.media.LivePusher;
import com.zenvabex.fan.dialog.BeautyDialog;
import com.zenvabex.fan.dialog.GestureEffectDialog;
import com.zenvabex.fan.dialog.GestureStyleDialog;
import com.zenvabex.fan.dialog.option.AppDialog;
import com.zenvabex.fan.model.App_get_videoActModel;
import com.zenvabex.fan.model.LiveQualityData;
import com.zenvabex.fan.model.custommsg.CustomMsgActivationOverdue;
import com.zenvabex.fan.model.custommsg.CustomMsgStopLive;
import com.zenvabex.fan.navigation.FaceBeautyManager;
import com.zenvabex.fan.util.LiveUtils;
import com.sunday.eventbus.SDEventManager;
import com.tencent.rtmp.TXLivePusher;

/**
 * Of the LivePusher.PusherListener callbacks, only onNetworkError acts here; it ends the live
 * through the closed-live path.
 */
public class LivePushCreaterActivity extends LiveLayoutCreaterExtendActivity
        implements LivePusher.PusherListener {
    private BeautyDialog beautyDialog;
    private GestureEffectDialog panelDialog;
    private GestureStyleDialog rightPanelDialog;

    private AppDialog exitConfirmDialog;
    private AppDialog chatGroupErrorDialog;
    private AppDialog errorDialog;
    private AppDialog imSwitchDialog;

    private CountDownHelper countDownTimer;

    /**
     * onResume and onPause write this field, and the pusher's frame callback reads and advances
     * it, so it is volatile. The cycle is PREPARE to ONGOING on the first frame after resume, and
     * SUSPEND to TERMINATED on the first frame after pause.
     */
    private volatile int videoProcessState;

    private static final int PROCESS_STATE_PREPARE = 0;
    private static final int PROCESS_STATE_ONGOING = 1;
    private static final int PROCESS_STATE_SUSPEND = 2;
    private static final int PROCESS_STATE_TERMINATED = 3;

    /**
     * Set only when a code 1 or 2 event pauses a live that was running. Code 0 then resumes only
     * in that case, so a pause that came from onStop is left for onResume to undo.
     */
    private boolean liveStatePending = false;

    /**
     * Receives the message the countdown sends when one second is left. It closes the IM switch
     * dialog and ends the live through the closed-live path.
     */
    private Handler imSwitchHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (imSwitchDialog != null) {
                imSwitchDialog.dismiss();
            }
            stopLiveWithMessage(true, "切换IM系统，需要重新登录2");
            return false;
        }
    });

    @Override
    protected void onCreateLive(Bundle savedInstanceState) {
        super.onCreateLive(savedInstanceState);
        LiveUtils.prepare();
        // A room id of zero or less ends the activity before the pusher or IM are touched. The
        // return keeps the setup below from running.
        if (getRoomId() <= 0) {
            ToastUtils.show("房间id为空");
            finish();
            return;
        }

        AppApi.getInstance().isLiveCreator = true;

        bindVideoView();
        initLayout(getWindow().getDecorView());
        initContent();
        // The listener is registered after the preview is bound. onDestroy clears it.
        getLivePusher().setPusherListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_live_push_creater;
    }

    @Override
    protected LivePusher getLivePusher() {
        return AppContext.getLivePusher();
    }

    @Override
    public void onPushFinished() {

    }

    @Override
    public void onNetworkError() {
        stopLiveWithMessage(true, "您的网络异常，请更换网络3004.");
    }

    /**
     * 绑定推流预览视图
     */
    private void bindVideoView() {
        getLivePusher().setVideoView(findViewById(R.id.view_video));
    }

    @Override
    protected void initChatGroup() {
        super.initChatGroup();
        // With no room info or no group id, no chat group can be created, so the activity just
        // finishes.
        if (getRoomInfo() == null || TextUtils.isEmpty(getRoomInfo().getGroup_id())) {
            finish();
            return;
        }

        final String groupId = getRoomInfo().getGroup_id();
        // On failure, a dialog is shown that ends the room when it is dismissed. On success, the
        // joined group is set up.
        getImBusiness().createGroup(groupId, new ImCallbacks.ChatGroupListener() {
            @Override
            public void onError(int code, String desc) {
                showCreateGroupError(desc);
            }

            @Override
            public void onSuccess() {
                onGroupJoined(groupId);
            }
        });
    }

    /**
     * The group id is stored app-wide before the group-created hook and room data load. Room tasks
     * resume next, and IM receiving starts last.
     */
    private void onGroupJoined(String groupId) {
        AppContext.getInstance().setGroupId(groupId);
        onGroupCreated();
        loadRoomData();
        resumeRoomTasks();
        getImBusiness().startReceive();
    }

    protected void showCreateGroupError(String errorTip) {
        // The dialog is built once, so its text keeps the reason from the first failure. Later
        // calls only show it again.
        if (chatGroupErrorDialog == null) {
            chatGroupErrorDialog = new AppDialog(this);
            chatGroupErrorDialog.setTextContent("创建聊天组失败，请退出重试，原因是：" + errorTip)
                    .setTextCancel(null)
                    .setTextConfirm("确定");
            // The dialog cannot be cancelled, so dismissing it is the only way out. Dismissal
            // posts the reset event, requests room exit, then stops the live with needFinished
            // false, which finishes the activity.
            chatGroupErrorDialog.setCancelable(false);
            chatGroupErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    postLiveStopEvent();
                    requestExitRoom();
                    finishLive(false);
                }
            });
        }
        chatGroupErrorDialog.show();
    }

    @Override
    public void onLiveInfoLoaded(App_get_videoActModel model) {
        super.onLiveInfoLoaded(model);
        // For a restored live, room tasks and IM receiving resume at once with the model's group
        // id. initChatGroup still runs after this and creates the group again.
        if (isRestoredLive()) {
            final String groupId = model.getGroup_id();
            resumeRoomTasks();
            getImBusiness().setGroupId(groupId);
            getImBusiness().startReceive();
        }

        initChatGroup();
        // startPush skips onPushStart for restored lives, and an empty push URL only shows a
        // toast.
        startPush(model.getPush_rtmp());
        // Trace: onResume sets PREPARE, so the next frame resumes the beauty processor, marks
        // ONGOING and processes that frame; later frames hit default and are processed too.
        // onPause sets SUSPEND, so the next frame pauses the processor and marks TERMINATED. From
        // then on, frames return the raw texture until the next onResume.
        getLivePusher().getPusher().setVideoProcessListener(new TXLivePusher.VideoCustomProcessListener() {
            @Override
            public int onTextureCustomProcess(int textureId, int width, int height) {
                switch (videoProcessState) {
                    case PROCESS_STATE_PREPARE:
                        getBeautyProcessor().resume();
                        videoProcessState = PROCESS_STATE_ONGOING;
                        textureId = getBeautyProcessor().processTexture(textureId, width, height);
                        break;
                    case PROCESS_STATE_SUSPEND:
                        getBeautyProcessor().pause();
                        videoProcessState = PROCESS_STATE_TERMINATED;
                        break;
                    case PROCESS_STATE_TERMINATED:
                        break;
                    default:
                        textureId = getBeautyProcessor().processTexture(textureId, width, height);
                        break;
                }
                return textureId;
            }

            @Override
            public void onTextureDestoryed() {

            }

            @Override
            public void onDetectFacePoints(float[] points) {

            }
        });
    }

    /**
     * Looked up each time from the application context, so the frame hook, onStop and onDestroy
     * all pause or resume the instance this method returns.
     */
    private FaceBeautyManager getBeautyProcessor() {
        return FaceBeautyManager.getInstance(getApplicationContext());
    }

    @Override
    public void onLiveInfoRefreshed(App_get_videoActModel model) {
        super.onLiveInfoRefreshed(model);
        // A refresh of room info ends this live with needFinished false, so the activity finishes.
        finishLive(false);
    }

    @Override
    public void onLiveInfoError(String err) {
        super.onLiveInfoError(err);
        // The reset event is posted before the toast and before the live is stopped and the
        // activity finished.
        postLiveStopEvent();
        ToastUtils.show("请求直播间信息失败:" + err);
        finishLive(false);
    }

    private void postLiveStopEvent() {
        SDEventManager.post(new CreateLiveResetEvent());
    }

    /**
     * 开始推流
     *
     * @param rtmpUrl 推流地址
     */
    protected void startPush(String rtmpUrl) {
        if (TextUtils.isEmpty(rtmpUrl)) {
            ToastUtils.show("推流地址为空");
            return;
        }
        // onPushStart runs only for a new live. A restored one continues without it.
        if (!isRestoredLive()) {
            onPushStart();
        }
        getLivePusher().setUrl(rtmpUrl);
        getLivePusher().startPush();
        // The pushing flag is set only after startPush has been called with a non-empty URL.
        getLivePusher().setPushing(true);
    }

    @Override
    public LiveQualityData getLiveQuality() {
        return getLivePusher().getLiveQualityData();
    }

    @Override
    public void onLiveStopped(CustomMsgStopLive close) {
        super.onLiveStopped(close);
        ToastUtils.show(close.getDesc());
        stopLiveWithMessage(true, close.getDesc());
    }

    @Override
    public void onActivationOverdue(CustomMsgActivationOverdue overdue) {
        super.onActivationOverdue(overdue);

        stopLiveWithMessage(false, "账号激活已过期");
    }

    /**
     * 直播结束
     */
    protected void finishLive(boolean fromClickExit) {
        // Passes a null message, so the toast in stopLiveWithMessage gets null.
        stopLiveWithMessage(fromClickExit, null);
    }

    /**
     * The steps run in order: toast, room business stop, onPushStop, then stopping the pusher.
     * needFinished true goes to onLiveClosed and false calls finish(). Living is cleared either
     * way.
     */
    protected void stopLiveWithMessage(boolean needFinished, String message) {
        ToastUtils.show(message);
        getRoomBusiness().onStopLive();
        onPushStop();
        getLivePusher().stopPush();

        if (needFinished) {
            onLiveClosed();
        } else {
            finish();
        }
        super.setLiving(false);
    }

    /**
     * 直播关闭
     */
    @Override
    protected void onLiveClosed() {
        // The superclass close runs first, then the room business is told the live closed.
        super.onLiveClosed();
        getRoomBusiness().onCloseLive();
    }

    private void pauseLive() {
        // The paused guard makes repeated calls do nothing, so onStop and code events can both
        // call this without pausing twice.
        if (!paused) {
            paused = true;
            pauseRoomTasks();
            getLivePusher().pausePush();
            getImBusiness().stopReceive();
        }
    }

    private void resumeLive() {
        // Mirrors pauseLive. It acts only when paused is set, so onResume on a running live does
        // nothing here.
        if (paused) {
            paused = false;
            resumeRoomTasks();
            getLivePusher().resumePush();
            getImBusiness().startReceive();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the room directly. It always asks through the confirm dialog first.
        showExitConfirm();
    }

    @Override
    protected void onBackClicked(View v) {
        super.onBackClicked(v);
        showExitConfirm();
    }

    private void showExitConfirm() {
        if (exitConfirmDialog == null) {
            exitConfirmDialog = new AppDialog(this);
            // Confirm ends the live through the closed-live path. Cancel leaves the room running,
            // and the dialog is kept for the next back press.
            exitConfirmDialog.setTextContent("确定要结束直播吗？").setCallback(new IConfirmDialog.Callback() {
                @Override
                public void onClickConfirm(View v, LibDialog dialog) {
                    stopLiveWithMessage(true, "直播已结束");
                }

                @Override
                public void onClickCancel(View v, LibDialog dialog) {

                }
            });
        }
        exitConfirmDialog.show();
    }

    @Override
    protected void showBeautyPanel() {
        if (beautyDialog == null) {
            beautyDialog = new BeautyDialog(this);
            beautyDialog.setDescriptionListener(new BeautyControlView.OnDescriptionShowListener() {
                @Override
                public void a(int resourceId) {
                    // A resource id of zero or less shows no toast. Otherwise its string is shown
                    // for 1000 ms.
                    if (resourceId > 0) {
                        ToastUtils.show(getResources().getString(resourceId), 1000);
                    }
                }
            });
        }
        beautyDialog.showBottom();
    }

    @Override
    protected void showSlidePanel() {
        super.showSlidePanel();
        if (panelDialog == null) {
            panelDialog = new GestureEffectDialog(this);
        }
        // Selection is refreshed on every show, so the reused dialog reflects the current choice.
        panelDialog.refreshSelection();
        panelDialog.showBottom();
    }

    @Override
    protected void showRightPanel() {
        super.showRightPanel();
        if (rightPanelDialog == null) {
            rightPanelDialog = new GestureStyleDialog(this);
        }
        rightPanelDialog.refreshSelection();
        rightPanelDialog.showBottom();
    }

    @Override
    public void showErrorDialog(String tip) {
        super.showErrorDialog(tip);
        if (errorDialog == null) {
            errorDialog = new AppDialog(this);
            // Built once with an empty cancel text and do-nothing callbacks. Unlike the chat group
            // dialog, the content is replaced on every call.
            errorDialog.setTextCancel("")
                    .setTextConfirm("我知道了")
                    .setCallback(new IConfirmDialog.Callback() {
                        @Override
                        public void onClickCancel(View v, LibDialog dialog) {

                        }

                        @Override
                        public void onClickConfirm(View v, LibDialog dialog) {

                        }
                    });
        }
        errorDialog.setTextContent(tip);
        errorDialog.show();
    }

    @Override
    public void showImSwitchDialog() {
        super.showImSwitchDialog();

        if (imSwitchDialog == null) {
            imSwitchDialog = new AppDialog(this);
            // Outside touches cannot dismiss it. Confirm stops the live at once, and otherwise the
            // countdown closes the room.
            imSwitchDialog.setCanceledOnTouchOutside(false);
            imSwitchDialog.setTextCancel("")
                    .setTextConfirm("我知道了")
                    .setCallback(new IConfirmDialog.Callback() {
                        @Override
                        public void onClickConfirm(View v, LibDialog dialog) {
                            stopLiveWithMessage(true, "切换IM系统，需要重新登录");
                        }

                        @Override
                        public void onClickCancel(View v, LibDialog dialog) {

                        }
                    });
        }

        // The countdown starts before the dialog shows. Each call restarts it from 5, because
        // startCountdown cancels any running timer.
        startCountdown(5);
        imSwitchDialog.show();
    }

    /**
     * Runs for seconds × 1000 ms with 1000 ms ticks. Each tick writes the whole seconds left into
     * the dialog; for example, 1500 ms gives s = 1. When s reaches 1, the handler message is sent
     * and the timer is cancelled, so onFinish2 has nothing to do.
     */
    private void startCountdown(int seconds) {
        cancelCountdown();
        countDownTimer = new CountDownHelper();
        countDownTimer.start(seconds * 1000, 1000L);
        countDownTimer.setListener(new CountDownHelper.TickListener() {
            @Override
            public void onTick2(long millisUntilFinished) {
                long s = millisUntilFinished / 1000L;
                if (imSwitchDialog != null) {
                    imSwitchDialog.setTextContent("数据异常，将在" + s + "s后自动关闭直播间");
                }
                if (s == 1L) {
                    imSwitchHandler.sendEmptyMessage(0);
                    cancelCountdown();
                }
            }

            @Override
            public void onFinish2() {

            }
        });
    }

    /**
     * Nulling the reference makes repeated calls do nothing and lets startCountdown build a new
     * timer.
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    @Override
    public void onEventMainThread(LiveFinishEvent event) {
        // An app-wide finish event stops the live with needFinished false, so the activity
        // finishes.
        finishLive(false);
    }

    @Override
    public void onEventMainThread(ImForceOfflineEvent event) {
        // A forced IM logout ends the live through the closed-live path.
        stopLiveWithMessage(true, "强制IM系统强制离线");
    }

    @Override
    public void onEventMainThread(CodeMessageBean codeMessageBean) {
        // Trace: code 1 while running sees paused false, sets pending and pauses; a later code 0
        // sees pending, resumes and clears it. Code 1 while already paused by onStop clears
        // pending, and pauseLive does nothing. A later code 0 then does nothing, and onResume
        // resumes.
        switch (codeMessageBean.code) {
            case 0:
                if (liveStatePending) {
                    resumeLive();
                    liveStatePending = false;
                }
                break;
            case 1:
            case 2:
                if (paused) {
                    liveStatePending = false;
                } else {
                    liveStatePending = true;
                }
                pauseLive();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeLive runs first. Setting PREPARE afterwards makes the next frame resume the beauty
        // processor.
        resumeLive();
        videoProcessState = PROCESS_STATE_PREPARE;
    }

    @Override
    protected void onPause() {
        // SUSPEND is set before the superclass pause, so the next frame pauses beauty processing.
        videoProcessState = PROCESS_STATE_SUSPEND;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The processor is paused here directly as well, because the frame hook only pauses it
        // when a frame arrives in SUSPEND.
        getBeautyProcessor().pause();
        pauseLive();
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before the app-wide pusher is destroyed, and the current room id
        // is reset.
        getLivePusher().setPusherListener((LivePusher.PusherListener) null);
        getLivePusher().destroy();
        getBeautyProcessor().pause();
        AppConfig.setCurrentRoomId((String) null);
        // Removing queued messages and cancelling the countdown keeps a pending IM switch close
        // from running after destroy.
        if (imSwitchHandler != null) {
            imSwitchHandler.removeMessages(0);
            imSwitchHandler = null;
        }
        cancelCountdown();
        super.onDestroy();
    }

    @Override
    protected void dismissDialogs() {
        super.dismissDialogs();
        if (chatGroupErrorDialog != null) {
            chatGroupErrorDialog.dismiss();
        }
        if (exitConfirmDialog != null) {
            exitConfirmDialog.dismiss();
        }
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        if (beautyDialog != null) {
            beautyDialog.dismiss();
        }
        if (rightPanelDialog != null) {
            rightPanelDialog.dismiss();
        }
        if (panelDialog != null) {
            panelDialog.dismiss();
        }
        if (imSwitchDialog != null) {
            imSwitchDialog.dismiss();
        }
    }
}
