package com.zenvabex.fan.activity.room;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cf.ipig.app.AppApi;
import cn.galvator.lib.dialog.MenuDialog;
import cn.galvator.lib.dialog.base.LibDialog;
import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.timer.LoopTimer;
import cn.galvator.lib.timer.impl.SimpleLoopTimer;

import com.zenvabex.fan.AppContext;
import com.zenvabex.fan.AppEnv;
import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.BaseActivity;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.appview.LiveCreaterPluginToolView;
import com.zenvabex.fan.appview.room.RoomCreaterFinishView;
import com.zenvabex.fan.appview.room.RoomMsgView;
import com.zenvabex.fan.appview.room.RoomSendMsgView;
import com.zenvabex.fan.bean.CodeMessageBean;
import com.zenvabex.fan.bean.ImForceOfflineEvent;
import com.zenvabex.fan.bean.LiveFinishEvent;
import com.zenvabex.fan.business.CreaterImBusiness;
import com.zenvabex.fan.business.CreaterRoomBusiness;
import com.zenvabex.fan.business.LiveMonitorPresenter;
import com.zenvabex.fan.business.pay.CountdownPayBusiness;
import com.zenvabex.fan.business.pay.MonitorPayBusiness;
import com.zenvabex.fan.dialog.LiveCardDialog;
import com.zenvabex.fan.dialog.LivePluginDialog;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.media.LivePusher;
import com.zenvabex.fan.model.AppViewerNumActModel;
import com.zenvabex.fan.model.App_end_videoActModel;
import com.zenvabex.fan.model.App_get_videoActModel;
import com.zenvabex.fan.model.App_live_live_payActModel;
import com.zenvabex.fan.model.App_monitorActModel;
import com.zenvabex.fan.model.App_monitorLiveModel;
import com.zenvabex.fan.model.App_plugin_initActModel;
import com.zenvabex.fan.model.LiveQualityData;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.model.custommsg.CustomMsgActivationOverdue;
import com.zenvabex.fan.model.custommsg.CustomMsgStopLive;
import com.zenvabex.fan.view.RoomPluginToolView;

import java.util.List;

/**
 * Base of the host's live room. onCreate sets getLayoutId() and calls onCreateLive; the subclass
 * then binds the pusher, calls initLayout(root) and initContent(), which asks for the room info.
 * The first answer reaches onLiveInfoLoaded (later ones onLiveInfoRefreshed) and starts the
 * heartbeat with robots; room messages come through getImBusiness() once it receives, and the
 * stop-live (17) and activation-overdue (45) messages reach onLiveStopped / onActivationOverdue.
 * Closing shows the end-of-live data from the server.
 */
public abstract class LiveLayoutCreaterExtendActivity extends BaseActivity
        implements AppEnv, LiveMonitorPresenter.MonitorView, CreaterImBusiness.Listener {

    /** The viewer count shown is refreshed this often while the room tasks run. */
    private static final long VIEWER_REFRESH_PERIOD = 10 * 1000;

    /** True while the live is paused (call, screen off): set and cleared by the subclass. */
    protected boolean paused;

    private int roomId;
    private boolean restoredLive;
    private boolean living;
    private App_get_videoActModel roomInfo;
    private int viewerNumber;

    private CreaterImBusiness imBusiness;
    private CreaterRoomBusiness roomBusiness;
    private MonitorPayBusiness monitorPayBusiness;
    private CountdownPayBusiness countdownPayBusiness;
    private LoopTimer roomTaskTimer;

    private TextView viewerNumberText;
    private RoomMsgView msgListView;
    private RoomSendMsgView sendMsgView;
    private View sendMsgEntry;
    private View closeView;
    private View beautyView;
    private View effectView;
    private View stickerView;
    private View pluginView;
    private View cardView;
    private TextView livePayView;
    private ViewGroup finishContainer;

    private LivePluginDialog pluginDialog;
    private App_plugin_initActModel pluginModel;
    private LiveCardDialog cardDialog;
    private MenuDialog payTypeDialog;
    private int payType;
    private boolean payAllowed;
    private boolean payOn;

    private RoomCreaterFinishView finishView;
    private App_end_videoActModel endData;

    // ---- hooks of the subclass ----

    protected abstract int getLayoutId();

    protected abstract LivePusher getLivePusher();

    public abstract LiveQualityData getLiveQuality();

    protected abstract void showBeautyPanel();

    public abstract void onEventMainThread(LiveFinishEvent event);

    public abstract void onEventMainThread(ImForceOfflineEvent event);

    /** Phone-call state: code 0 idle, 1 ringing, 2 off-hook. */
    public abstract void onEventMainThread(CodeMessageBean codeMessageBean);

    @Override
    protected int getContentViewLayoutId() {
        return getLayoutId();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        onCreateLive(savedInstanceState);
    }

    /**
     * Reads the room id of the intent; a live the system re-creates (saved state present) counts
     * as restored, its group and stream already exist.
     */
    protected void onCreateLive(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        roomId = getIntent().getIntExtra(AppConfig.EXTRA_ROOM_ID, 0);
        restoredLive = savedInstanceState != null;
        imBusiness = new CreaterImBusiness(this);
        roomBusiness = new CreaterRoomBusiness(this);
        roomBusiness.setView(this);
        monitorPayBusiness = new MonitorPayBusiness(this);
        monitorPayBusiness.setListener(monitorPayListener);
        countdownPayBusiness = new CountdownPayBusiness(this);
        countdownPayBusiness.setListener(countdownPayListener);
        if (roomId > 0) {
            AppContext.getInstance().setRoomId(roomId);
            AppContext.getInstance().setCreatorId(UserInfoCache.getUserId());
            AppConfig.setCurrentRoomId(String.valueOf(roomId));
        }
    }

    /**
     * Finds the room controls under root and puts the chat list and input in place.
     */
    protected void initLayout(View root) {
        viewerNumberText = (TextView) root.findViewById(R.id.tv_host_viewer_number);
        msgListView = new RoomMsgView(this);
        sendMsgView = new RoomSendMsgView(this);
        ViewUtils.replaceChild((ViewGroup) root.findViewById(R.id.fl_host_msg_list), msgListView);
        ViewUtils.replaceChild((ViewGroup) root.findViewById(R.id.fl_host_send_msg), sendMsgView);
        ViewUtils.makeInvisible(sendMsgView);
        sendMsgEntry = root.findViewById(R.id.tv_host_send_msg);
        closeView = root.findViewById(R.id.iv_host_close);
        beautyView = root.findViewById(R.id.tv_host_beauty);
        effectView = root.findViewById(R.id.tv_host_effect);
        stickerView = root.findViewById(R.id.tv_host_sticker);
        pluginView = root.findViewById(R.id.tv_host_plugin);
        cardView = root.findViewById(R.id.tv_host_card);
        livePayView = (TextView) root.findViewById(R.id.tv_host_live_pay);
        finishContainer = (ViewGroup) root.findViewById(R.id.fl_host_finish);
        sendMsgEntry.setOnClickListener(this);
        closeView.setOnClickListener(this);
        beautyView.setOnClickListener(this);
        effectView.setOnClickListener(this);
        stickerView.setOnClickListener(this);
        pluginView.setOnClickListener(this);
        cardView.setOnClickListener(this);
        livePayView.setOnClickListener(this);
    }

    /**
     * Asks for the room info; the answer arrives in onLiveInfoLoaded.
     */
    protected void initContent() {
        roomBusiness.requestLiveData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == closeView) {
            onBackClicked(v);
        } else if (v == sendMsgEntry) {
            openSendMsg(null);
        } else if (v == beautyView) {
            showBeautyPanel();
        } else if (v == effectView) {
            showSlidePanel();
        } else if (v == stickerView) {
            showRightPanel();
        } else if (v == pluginView) {
            showPluginDialog();
        } else if (v == cardView) {
            showCardDialog();
        } else if (v == livePayView) {
            showPayTypeDialog();
        }
    }

    // ---- AppEnv ----

    @Override
    public int getRoomId() {
        return roomId;
    }

    @Override
    public String getGroupId() {
        return roomInfo == null ? null : roomInfo.getGroup_id();
    }

    @Override
    public String getCreatorId() {
        return roomInfo == null ? UserInfoCache.getUserId() : roomInfo.getUser_id();
    }

    @Override
    public App_get_videoActModel getRoomInfo() {
        return roomInfo;
    }

    /**
     * Opens the chat input, filled with text (e.g. "@nick") when given.
     */
    @Override
    public void openSendMsg(String text) {
        sendMsgView.getVisibilityHandler().show(false);
        EditText edit = (EditText) sendMsgView.findViewById(R.id.et_content);
        if (text != null) {
            edit.setText(text);
            edit.setSelection(text.length());
        }
        edit.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edit, 0);
    }

    public CreaterImBusiness getImBusiness() {
        return imBusiness;
    }

    public CreaterRoomBusiness getRoomBusiness() {
        return roomBusiness;
    }

    public boolean isRestoredLive() {
        return restoredLive;
    }

    // ---- room state ----

    @Override
    public void onLiveInfoLoaded(App_get_videoActModel model) {
        roomInfo = model;
        payOn = model.getIs_live_pay() == 1;
        updatePayView();
        onWatchNumberChanged(model.getShow_num());
        if (isRestoredLive()) {
            setLiving(true);
        }
    }

    @Override
    public void onLiveInfoRefreshed(App_get_videoActModel model) {
        roomInfo = model;
    }

    @Override
    public void onLiveInfoError(String error) {
    }

    /**
     * The subclass joins the room's chat group here.
     */
    protected void initChatGroup() {
    }

    /**
     * The chat group is joined: the app's current room gets its info, and the group's messages are
     * dispatched for this room from now on.
     */
    protected void onGroupCreated() {
        AppContext.getInstance().setVideoModel(roomInfo);
        imBusiness.setGroupId(getGroupId());
    }

    /**
     * Data of the room once the group exists: the plugins and the viewer count.
     */
    protected void loadRoomData() {
        roomBusiness.requestPlugins();
        refreshViewerNumber();
    }

    /**
     * The room tasks keep the viewer count current; they stop while the live is paused.
     */
    protected void resumeRoomTasks() {
        if (roomTaskTimer == null) {
            roomTaskTimer = new SimpleLoopTimer();
            roomTaskTimer.setPeriod(VIEWER_REFRESH_PERIOD);
        }
        roomTaskTimer.start(viewerRefreshTask);
    }

    protected void pauseRoomTasks() {
        if (roomTaskTimer != null) {
            roomTaskTimer.stop();
        }
    }

    private final Runnable viewerRefreshTask = new Runnable() {
        @Override
        public void run() {
            refreshViewerNumber();
        }
    };

    private void refreshViewerNumber() {
        LiveApi.requestViewerNum(roomId, new BaseApiCallback<AppViewerNumActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    onWatchNumberChanged(actModel.getShow_num());
                }
            }
        });
    }

    /**
     * The stream starts: the user is live as host.
     */
    protected void onPushStart() {
        setLiving(true);
    }

    /**
     * The stream stops: the room tasks end with it.
     */
    protected void onPushStop() {
        pauseRoomTasks();
    }

    /**
     * Living marks the user as a host on air; leaving it clears the current room.
     */
    protected void setLiving(boolean living) {
        this.living = living;
        AppApi.getInstance().isLiveCreator = living;
        if (!living) {
            AppContext.getInstance().clear();
        }
    }

    /**
     * Leaves the chat group and ends the live on the server if closing has not done it.
     */
    protected void requestExitRoom() {
        imBusiness.release();
        if (roomId > 0) {
            roomBusiness.exitRoom();
        }
    }

    /**
     * The live is closed: the end-of-live view covers the room and shows the totals once the
     * server sends them. A second close leaves the page.
     */
    protected void onLiveClosed() {
        if (finishView != null) {
            finish();
            return;
        }
        dismissDialogs();
        finishView = new RoomCreaterFinishView(this);
        finishContainer.addView(finishView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        finishView.adjustLayout();
        ViewUtils.show(finishContainer);
        if (endData != null) {
            finishView.showEndData(endData);
        }
    }

    // ---- messages ----

    @Override
    public void onLiveStopped(CustomMsgStopLive msg) {
    }

    @Override
    public void onActivationOverdue(CustomMsgActivationOverdue msg) {
    }

    // ---- heartbeat (LiveMonitorPresenter.MonitorView) ----

    @Override
    public void onMonitor(App_monitorActModel model) {
        monitorPayBusiness.onMonitor(model);
        countdownPayBusiness.onMonitor(model);
    }

    @Override
    public void onAttestationTips(String tips) {
        showErrorDialog(tips);
    }

    @Override
    public LiveMonitorPresenter.MonitorData getMonitorData() {
        LiveMonitorPresenter.MonitorData data = new LiveMonitorPresenter.MonitorData();
        data.roomId = roomId;
        data.viewerNumber = viewerNumber;
        if (roomInfo != null && roomInfo.getPodcast() != null && roomInfo.getPodcast().getUser() != null) {
            data.ticketNumber = roomInfo.getPodcast().getUser().getTicket();
        }
        data.liveQualityData = getLiveQuality();
        return data;
    }

    @Override
    public void onImTypeMismatch() {
        showImSwitchDialog();
    }

    @Override
    public void onEndVideo(App_end_videoActModel model) {
        endData = model;
        if (finishView != null) {
            finishView.showEndData(model);
        }
    }

    @Override
    public void onPluginInit(App_plugin_initActModel model) {
        pluginModel = model;
        if (pluginDialog != null) {
            pluginDialog.onPluginsLoaded(model);
        }
    }

    @Override
    public void onWatchNumberChanged(int watchNumber) {
        viewerNumber = watchNumber;
        if (viewerNumberText != null) {
            viewerNumberText.setText(getString(R.string.host_viewer_number, watchNumber));
        }
    }

    @Override
    public void onViewerListChanged(List<UserModel> viewers) {
        // the host screen shows the count only (onWatchNumberChanged)
    }

    @Override
    public void showMessage(String msg) {
        showProgressDialog(msg);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    // ---- panels and dialogs ----

    protected void onBackClicked(View v) {
    }

    /** Gesture effects (GestureEffectDialog in the subclass). */
    protected void showSlidePanel() {
    }

    /** Face stickers (GestureStyleDialog in the subclass). */
    protected void showRightPanel() {
    }

    public void showErrorDialog(String tip) {
    }

    /** The heartbeat's IM type differs from the one the app started with. */
    public void showImSwitchDialog() {
    }

    protected void dismissDialogs() {
        if (pluginDialog != null) {
            pluginDialog.dismiss();
        }
        if (cardDialog != null) {
            cardDialog.dismiss();
        }
        if (payTypeDialog != null) {
            payTypeDialog.dismiss();
        }
    }

    private void showPluginDialog() {
        if (pluginDialog == null) {
            pluginDialog = new LivePluginDialog(this);
            pluginDialog.getPluginToolView().setClickListener(toolClickListener);
            if (pluginModel != null) {
                pluginDialog.onPluginsLoaded(pluginModel);
            }
        }
        pluginDialog.showBottom();
    }

    private final LiveCreaterPluginToolView.ToolClickListener toolClickListener = new LiveCreaterPluginToolView.ToolClickListener() {
        @Override
        public void onMusicClick(RoomPluginToolView view) {
            // no background music source in the app
        }

        @Override
        public void onMicClick(RoomPluginToolView view) {
            boolean on = !view.isSelected();
            getLivePusher().getPusher().setMute(!on);
            view.setSelected(on);
        }

        @Override
        public void onSwitchCameraClick(RoomPluginToolView view) {
            getLivePusher().getPusher().switchCamera();
            view.setSelected(!view.isSelected());
            // the flash of the other camera starts off
            pluginDialog.getPluginToolView().setFlashLightSelected(false);
        }

        @Override
        public void onFlashLightClick(RoomPluginToolView view) {
            boolean on = !view.isSelected();
            boolean done = getLivePusher().getPusher().turnOnFlashLight(on);
            view.setSelected(on);
            pluginDialog.getPluginToolView().onFlashAvailabilityChanged(done);
        }

        @Override
        public void onPushMirrorClick(RoomPluginToolView view) {
            boolean on = !view.isSelected();
            getLivePusher().getPusher().setMirror(on);
            view.setSelected(on);
        }
    };

    private void showCardDialog() {
        if (cardDialog != null) {
            cardDialog.dismiss();
        }
        // a new dialog loads the card as saved now
        cardDialog = new LiveCardDialog(this);
        cardDialog.showDialog();
    }

    private void showPayTypeDialog() {
        if (payTypeDialog == null) {
            payTypeDialog = new MenuDialog(this);
            payTypeDialog.setItems(getString(R.string.host_pay_per_minute), getString(R.string.host_pay_per_scene));
            payTypeDialog.setMenuClickListener(new MenuDialog.OnMenuClickListener() {
                @Override
                public void onItemClick(View v, int index, LibDialog dialog) {
                    dialog.dismiss();
                    // 0 per minute, 1 per scene: checked by the server first, switched on success
                    payType = index;
                    monitorPayBusiness.switchLive(index);
                }

                @Override
                public void onCancelClick(View v, LibDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        payTypeDialog.showBottom();
    }

    private void updatePayView() {
        if (livePayView == null) {
            return;
        }
        ViewUtils.setVisible(livePayView, payAllowed || payOn);
        livePayView.setEnabled(!payOn);
    }

    private void onMonitorLive(App_monitorLiveModel live) {
        payAllowed = live.getAllow_live_pay() == 1;
        updatePayView();
    }

    private final MonitorPayBusiness.Listener monitorPayListener = new MonitorPayBusiness.Listener() {
        @Override
        public void onSwitchSuccess() {
            countdownPayBusiness.refreshLive(payType);
        }

        @Override
        public void onPayResult(App_live_live_payActModel model) {
            // the switch itself follows in onSwitchSuccess
        }

        @Override
        public void onMonitorLive(App_monitorLiveModel live) {
            LiveLayoutCreaterExtendActivity.this.onMonitorLive(live);
        }

        @Override
        public void showMessage(String msg) {
            LiveLayoutCreaterExtendActivity.this.showMessage(msg);
        }

        @Override
        public void hideProgress() {
            LiveLayoutCreaterExtendActivity.this.hideProgress();
        }
    };

    private final CountdownPayBusiness.Listener countdownPayListener = new CountdownPayBusiness.Listener() {
        @Override
        public void onPayResult(App_live_live_payActModel model) {
            if (model.getCount_down() <= 0) {
                livePayView.setText(R.string.host_pay_on);
            }
        }

        @Override
        public void onMonitorLive(App_monitorLiveModel live) {
            LiveLayoutCreaterExtendActivity.this.onMonitorLive(live);
        }

        @Override
        public void onSwitchPrepared() {
            payOn = true;
            updatePayView();
        }

        @Override
        public void onCountdownTick(long time) {
            long seconds = time / 1000;
            if (seconds > 0) {
                livePayView.setText(getString(R.string.host_pay_countdown, (int) seconds));
            } else {
                livePayView.setText(R.string.host_pay_on);
            }
        }

        @Override
        public void setMentionEnabled(boolean allowMention) {
            // the host screen has no raise-fee control
        }

        @Override
        public void setCountdownVisible(boolean visible) {
            // the countdown shows on the pay button itself
        }

        @Override
        public void showMessage(String msg) {
            LiveLayoutCreaterExtendActivity.this.showMessage(msg);
        }

        @Override
        public void hideProgress() {
            LiveLayoutCreaterExtendActivity.this.hideProgress();
        }
    };

    @Override
    protected void onDestroy() {
        dismissDialogs();
        pauseRoomTasks();
        requestExitRoom();
        roomBusiness.release();
        monitorPayBusiness.release();
        countdownPayBusiness.release();
        if (living || AppContext.getInstance().getRoomId() == roomId) {
            setLiving(false);
        }
        super.onDestroy();
    }
}
