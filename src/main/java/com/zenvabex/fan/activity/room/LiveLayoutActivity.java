package com.zenvabex.fan.activity.room;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cf.ipig.app.AppApi;
import cf.ipig.model.BaseModel;
import cf.ipig.model.RoomPlayerJoinModel;
import cf.ipig.net.TunnelCallback;
import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.util.ViewUtils;

import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zenvabex.fan.AppContext;
import com.zenvabex.fan.AppEnv;
import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.BaseActivity;
import com.zenvabex.fan.activity.LiveUserHomeActivity;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.appview.LiveLargeGiftInfoView;
import com.zenvabex.fan.appview.room.RoomCloseView;
import com.zenvabex.fan.appview.room.RoomFixationBroadcastView;
import com.zenvabex.fan.appview.room.RoomGiftPlayView;
import com.zenvabex.fan.appview.room.RoomHeartView;
import com.zenvabex.fan.appview.room.RoomInfoView;
import com.zenvabex.fan.appview.room.RoomLiveStateView;
import com.zenvabex.fan.appview.room.RoomMsgView;
import com.zenvabex.fan.appview.room.RoomPopMsgView;
import com.zenvabex.fan.appview.room.RoomProViewerJoinRoomView;
import com.zenvabex.fan.appview.room.RoomSendMsgView;
import com.zenvabex.fan.appview.room.RoomStateToggleView;
import com.zenvabex.fan.appview.room.RoomTimingBroadcastView;
import com.zenvabex.fan.appview.room.RoomView;
import com.zenvabex.fan.appview.room.RoomViewerJoinRoomView;
import com.zenvabex.fan.appview.room.RoomViewerListView;
import com.zenvabex.fan.appview.room.RoomViewerSeatDriveAnimView;
import com.zenvabex.fan.bean.LiveMessageBean;
import com.zenvabex.fan.business.LiveStatusBusiness;
import com.zenvabex.fan.business.MessageDispatcher;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.media.LivePlayer;
import com.zenvabex.fan.model.App_get_videoActModel;
import com.zenvabex.fan.model.App_get_viwer_list_Model;
import com.zenvabex.fan.model.App_viewerActModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.model.custommsg.CustomMsg;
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
import com.zenvabex.fan.model.LiveBannerModel;
import com.zenvabex.fan.navigation.LiveBannerRouter;

import java.util.List;

/**
 * 观众直播间基类：设置直播间布局并放入各浮层视图，按 extra_room_id 请求直播间信息，拿到后进入房间聊天室、
 * 拉流播放，把房间消息分发给各回调。子类通过 initViews / onViewReady / onRoomInfoLoaded 等回调扩展。
 */
public class LiveLayoutActivity extends BaseActivity implements AppEnv, LiveStatusBusiness.Listener {

    protected int roomId;

    protected View roomContentView;
    protected View bottomMenu;
    protected View payContainer;
    protected View videoView;
    protected RoomStateToggleView stateToggleView;
    protected RoomInfoView roomInfoView;
    protected RoomViewerListView rankView;
    protected RoomCloseView closeView;
    protected RoomMsgView msgListView;
    protected RoomGiftPlayView giftPlayView;
    protected RoomPopMsgView popMsgView;
    protected RoomViewerJoinRoomView viewerJoinView;
    protected LiveLargeGiftInfoView largeGiftView;
    protected RoomTimingBroadcastView noticeView;
    protected RoomFixationBroadcastView topBanner;
    protected RoomFixationBroadcastView bottomBanner;
    protected RoomSendMsgView sendMsgView;
    protected RoomHeartView heartView;
    protected RoomLiveStateView liveStateView;

    private RoomInfoBusiness roomInfoBusiness;
    private final ViewerBusiness viewerBusiness = new ViewerBusiness();
    private final MsgBusiness msgBusiness = new MsgBusiness();
    private PlayControl playControl;
    private final MessageDispatcher dispatcher = new MessageDispatcher();
    private boolean playable;
    private boolean roomSwitching;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.act_live_layout_viewer;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        roomId = getIntent().getIntExtra(AppConfig.EXTRA_ROOM_ID, 0);
        dispatcher.setListener(dispatchListener);
        initViews(savedInstanceState);
    }

    /**
     * 找到布局中的容器并放入浮层视图；子类在 super 之后取自己的视图，再调用 onViewReady
     */
    protected void initViews(Bundle savedInstanceState) {
        videoView = findViewById(R.id.view_video);
        roomContentView = findViewById(R.id.rl_root_layout);
        bottomMenu = findViewById(R.id.fl_live_bottom_menu);
        payContainer = findViewById(R.id.fl_live_pay);
        stateToggleView = (RoomStateToggleView) findViewById(R.id.view_state_toggle);

        roomInfoView = new RoomInfoView(this);
        rankView = new RoomViewerListView(this);
        closeView = new RoomCloseView(this);
        msgListView = new RoomMsgView(this);
        giftPlayView = new RoomGiftPlayView(this);
        popMsgView = new RoomPopMsgView(this);
        viewerJoinView = new RoomViewerJoinRoomView(this);
        largeGiftView = new LiveLargeGiftInfoView(this);
        noticeView = new RoomTimingBroadcastView(this);
        topBanner = new RoomFixationBroadcastView(this);
        bottomBanner = new RoomFixationBroadcastView(this);
        sendMsgView = new RoomSendMsgView(this);
        heartView = new RoomHeartView(this);
        liveStateView = new RoomLiveStateView(this);

        replaceView(R.id.fl_room_info, roomInfoView);
        replaceView(R.id.fl_room_rank, rankView);
        replaceView(R.id.fl_room_close, closeView);
        replaceView(R.id.fl_top_banner, topBanner);
        replaceView(R.id.fl_notice, noticeView);
        replaceView(R.id.fl_large_gift, largeGiftView);
        replaceView(R.id.fl_gift_play, giftPlayView);
        replaceView(R.id.fl_pop_msg, popMsgView);
        replaceView(R.id.fl_viewer_join, viewerJoinView);
        replaceView(R.id.fl_pro_viewer_join, new RoomProViewerJoinRoomView(this));
        replaceView(R.id.fl_seat_drive, new RoomViewerSeatDriveAnimView(this));
        replaceView(R.id.fl_msg_list, msgListView);
        replaceView(R.id.fl_bottom_banner, bottomBanner);
        replaceView(R.id.fl_heart, heartView);
        replaceView(R.id.fl_live_state, liveStateView);
        replaceView(R.id.fl_send_msg, sendMsgView);
        ViewUtils.makeInvisible(sendMsgView);

        playControl = new PlayControl((TXCloudVideoView) videoView);
    }

    /**
     * 视图就绪：放入底部菜单并请求直播间信息
     */
    protected void onViewReady(View view) {
        initBottomMenu();
        onBottomMenuToggle(true);
        loadRoomData();
    }

    protected void initBottomMenu() {
    }

    protected void loadRoomData() {
        getRoomInfoBusiness().requestRoomInfo(null);
    }

    // ---------- AppEnv ----------

    @Override
    public int getRoomId() {
        return roomId;
    }

    @Override
    public String getGroupId() {
        App_get_videoActModel info = getRoomInfo();
        return info == null ? null : info.getGroup_id();
    }

    @Override
    public String getCreatorId() {
        App_get_videoActModel info = getRoomInfo();
        if (info == null || info.getPodcast() == null || info.getPodcast().getUser() == null) {
            return null;
        }
        return info.getPodcast().getUser().getUser_id();
    }

    @Override
    public App_get_videoActModel getRoomInfo() {
        return getRoomInfoBusiness().getRoomInfo();
    }

    public App_get_videoActModel getRoomModel() {
        return getRoomInfo();
    }

    public RoomInfoBusiness getRoomInfoBusiness() {
        if (roomInfoBusiness == null) {
            roomInfoBusiness = new RoomInfoBusiness(this);
            roomInfoBusiness.setListener(this);
            roomInfoBusiness.setLiveView(liveView);
        }
        return roomInfoBusiness;
    }

    public ViewerBusiness getViewerBusiness() {
        return viewerBusiness;
    }

    public MsgBusiness getMsgBusiness() {
        return msgBusiness;
    }

    public PlayControl getPlayControl() {
        return playControl;
    }

    /**
     * 显示主播票数的视图
     */
    public RoomInfoView getTicketView() {
        return roomInfoView;
    }

    // ---------- 直播间信息 ----------

    private final com.zenvabex.fan.business.LiveView liveView = new com.zenvabex.fan.business.LiveView() {
        @Override
        public void onLiveInfoLoaded(App_get_videoActModel model) {
            onRoomInfoLoaded(model);
        }

        @Override
        public void onLiveInfoRefreshed(App_get_videoActModel model) {
            onVideoModelRefresh(model);
        }

        @Override
        public void onLiveInfoError(String error) {
            ToastUtils.show(error);
            getPlayControl().exitRoom(true);
        }

        @Override
        public void onWatchNumberChanged(int watchNumber) {
            roomInfoView.setViewerNumber(watchNumber);
        }

        @Override
        public void onViewerListChanged(List<UserModel> viewers) {
            rankView.setViewers(viewers);
        }

        @Override
        public void showMessage(String msg) {
            LiveLayoutActivity.this.showMessage(msg);
        }

        @Override
        public void hideProgress() {
            LiveLayoutActivity.this.hideProgress();
        }
    };

    public void showMessage(String msg) {
        ToastUtils.show(msg);
    }

    public void hideProgress() {
        dismissProgressDialog();
    }

    /**
     * 首次拿到（或切换后拿到新房间的）直播间信息
     */
    public void onRoomInfoLoaded(App_get_videoActModel model) {
        AppContext.getInstance().setVideoModel(model);
        roomInfoView.setRoomInfo(model);
        getMsgBusiness().joinRoom();
        getViewerBusiness().requestViewers();
        updateLiveState(model.getLive_in() == 1);
        if (roomSwitching) {
            roomSwitching = false;
            resumeViews();
            setVerticalScrollEnabled(getResources().getBoolean(R.bool.is_live_room_vertical_scroll));
        }
        maybeShowPlayCar();
    }

    /**
     * 之后再次拿到的直播间信息
     */
    public void onVideoModelRefresh(App_get_videoActModel model) {
        AppContext.getInstance().setVideoModel(model);
        roomInfoView.setViewerNumber(model.getShow_num());
    }

    @Override
    public void setLiveState(boolean createrAway) {
        liveStateView.setCreaterAway(createrAway, null);
    }

    @Override
    public void setOnlineState(boolean pause) {
        getPlayControl().setPaused(pause);
    }

    @Override
    public void setPlaying(boolean livePayAllowed) {
        getPlayControl().setPlayEnabled(livePayAllowed);
    }

    @Override
    public void setDailyTaskOpen(boolean dailyTaskOpen) {
        ViewUtils.setVisible(findViewById(R.id.fl_live_led_task), dailyTaskOpen);
    }

    /**
     * 直播中与否
     */
    public void updateLiveState(boolean living) {
        onLiveStateChanged(living);
    }

    public void onLiveStateChanged(boolean living) {
    }

    /**
     * 是否允许播放（付费、未开播时为 false）；允许时按播放开关拉流
     */
    public void setPlayable(boolean playable) {
        this.playable = playable;
        getPlayControl().update();
    }

    // ---------- 子类可覆盖的回调（观众页按同名方法实现） ----------

    public void sendJoinMessage() {
    }

    public void maybeShowPlayCar() {
    }

    protected void loadViewerNum() {
    }

    protected void fadeOutLoading() {
    }

    protected void showLoadingVideo() {
    }

    public void setVerticalScrollEnabled(boolean enableVerticalScroll) {
    }

    protected void showFinishView() {
    }

    // ---------- 房间消息 ----------

    public void onEventMainThread(LiveMessageBean bean) {
        String groupId = getGroupId();
        if (bean == null || bean.liveMessage == null || groupId == null) {
            return;
        }
        LiveMessage msg = bean.liveMessage;
        if (groupId.equals(msg.getGroup_id())) {
            onLiveMessage(msg);
        }
        dispatcher.dispatchMessage(msg, groupId);
    }

    /**
     * 本房间的每一条消息
     */
    public void onLiveMessage(LiveMessage msg) {
    }

    public void onRedEnvelope(CustomMsgRedEnvelope msg) {
        ToastUtils.show(getString(R.string.room_red_envelope));
    }

    /**
     * 主播结束直播（消息 7）：停止播放、离开聊天室；之后显示结束页
     */
    public void onVideoEnded(CustomMsgEndVideo msg) {
        getPlayControl().setPlayEnabled(false);
        getMsgBusiness().leaveRoom();
    }

    private final MessageDispatcher.Listener dispatchListener = new MessageDispatcher.Listener() {
        @Override
        public void onPayMode(LiveMessage message) {
        }

        @Override
        public void onLiveMessage(LiveMessage message) {
        }

        @Override
        public void onViewerJoin(CustomMsgViewerJoin msg) {
            getViewerBusiness().requestViewers();
        }

        @Override
        public void onViewerQuit(CustomMsgViewerQuit msg) {
            getViewerBusiness().requestViewers();
        }

        @Override
        public void onGift(CustomMsgGift msg) {
        }

        @Override
        public void onPopMsg(CustomMsgPopMsg msg) {
        }

        @Override
        public void onLight(CustomMsgLight msg) {
            heartView.addHeart(msg.getImageName());
        }

        @Override
        public void onRedEnvelope(CustomMsgRedEnvelope msg) {
            LiveLayoutActivity.this.onRedEnvelope(msg);
        }

        @Override
        public void onEndVideo(CustomMsgEndVideo msg) {
            onVideoEnded(msg);
            showFinishView();
            loadViewerNum();
        }

        @Override
        public void onCreaterLeave(CustomMsgCreaterLeave msg) {
            getRoomInfoBusiness().onCreaterLeave(msg);
            liveStateView.setCreaterAway(true, msg.getText());
        }

        @Override
        public void onCreaterComeback(CustomMsgCreaterComeback msg) {
            getRoomInfoBusiness().onCreaterComeback(msg);
        }

        @Override
        public void onWarning(CustomMsgWarning msg) {
            ToastUtils.show(msg.getDesc());
        }

        @Override
        public void onStopLive(CustomMsgStopLive msg) {
            ToastUtils.show(msg.getDesc());
            getPlayControl().exitRoom(true);
        }

        @Override
        public void onViewerAct(App_viewerActModel model) {
            rankView.setViewers(model.getList());
            roomInfoView.setViewerNumber(model.getWatch_number());
        }

        @Override
        public void onData(CustomMsgData data) {
        }

        @Override
        public void onLargeGift(CustomMsgLargeGift msg) {
            largeGiftView.showGift(msg);
        }

        @Override
        public void onBroadCast(CustomMsgBroadCast msg) {
        }

        @Override
        public void onSeatDriveViewerAnim(CustomMsgSeatDriveViewerAnim msg) {
        }

        @Override
        public void onActivationOverdue(CustomMsgActivationOverdue msg) {
            ToastUtils.show(getString(R.string.room_activation_overdue));
            getPlayControl().exitRoom(true);
        }
    };

    // ---------- 浮层与菜单 ----------

    public void replaceView(int containerId, View view) {
        replaceView(findViewById(containerId), view);
    }

    public void replaceView(View container, View view) {
        ViewUtils.replaceChild((ViewGroup) container, view);
    }

    public void removeView(View view) {
        ViewUtils.removeFromParent(view);
    }

    public void openSendMessage(View v) {
        openSendMsg(null);
    }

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

    /**
     * 房间里的私聊入口：打开主播的个人主页
     */
    public void openPrivateChat() {
        if (getCreatorId() != null) {
            startActivity(new Intent(this, LiveUserHomeActivity.class)
                    .putExtra(LiveUserHomeActivity.EXTRA_USER_ID, getCreatorId()));
        }
    }

    /**
     * 分享：推广页（type 22），与个人中心的分享入口相同
     */
    public void openShare() {
        LiveBannerModel share = new LiveBannerModel();
        share.setType(22);
        LiveBannerRouter.openBanner(share, this);
    }

    public void onClickClose(View v) {
        getPlayControl().exitRoom(true);
    }

    public void onPopViewShown(View view) {
        setBottomMenuShown(false);
    }

    public void onPopViewHidden(View view) {
        setBottomMenuShown(true);
    }

    /**
     * @param shown 遮住底部菜单的弹出视图已收起，底部菜单显示
     */
    protected void setBottomMenuShown(boolean shown) {
    }

    /**
     * @param hidden 插件菜单是否收起
     */
    protected void onBottomMenuToggle(boolean hidden) {
    }

    protected void onBottomResume() {
    }

    protected void onBottomPause() {
    }

    public boolean isFullScreen() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void exitFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 付费遮罩出现时收起发言框等房间控件
     */
    public void hideRoomControls() {
        ViewUtils.makeInvisible(sendMsgView);
        ViewUtils.makeInvisible(stateToggleView);
    }

    /**
     * 收起弹出的面板，交给自己处理可见性的视图除外
     */
    public void dismissRoomPopups() {
        dismissPopups((ViewGroup) roomContentView);
    }

    private void dismissPopups(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RoomView) {
                ((RoomView) child).keepVisible();
            } else if (child instanceof ViewGroup) {
                dismissPopups((ViewGroup) child);
            }
        }
    }

    public void pauseViews() {
        bottomBanner.onPause();
        topBanner.onPause();
    }

    public void resumeViews() {
        bottomBanner.onResume();
        topBanner.onResume();
    }

    /**
     * 释放房间：停止播放（下一个房间同样从允许播放开始）、离开聊天室、释放业务；full 为 true 时同时清除当前房间
     */
    public void releaseAll(boolean full) {
        playable = false;
        playControl.setPlayEnabled(true);
        msgBusiness.leaveRoom();
        if (roomInfoBusiness != null) {
            roomInfoBusiness.release();
            roomInfoBusiness = null;
        }
        if (full) {
            AppContext.getInstance().clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onBottomResume();
        playControl.setPaused(false);
    }

    @Override
    protected void onPause() {
        playControl.setPaused(true);
        onBottomPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        getPlayControl().exitRoom(true);
    }

    @Override
    protected void onDestroy() {
        releaseAll(true);
        super.onDestroy();
    }

    // ---------- 业务 ----------

    /**
     * 直播间信息：私密直播先用密钥校验，再请求 get_video
     */
    public class RoomInfoBusiness extends LiveStatusBusiness {

        public RoomInfoBusiness(AppEnv host) {
            super(host);
        }

        public void requestRoomInfo(String privateKey) {
            if (TextUtils.isEmpty(privateKey)) {
                LiveApi.requestVideoState(roomId, null, 0, null);
                return;
            }
            LiveApi.requestCheckVideoStatus(roomId, privateKey, new BaseApiCallback<BaseModelAct>() {
                @Override
                protected void onSuccess(ApiResponse resp) {
                    if (actModel.isOk()) {
                        LiveApi.requestVideoState(roomId, null, 0, null);
                    } else {
                        getPlayControl().exitRoom(true);
                    }
                }
            });
        }

        public App_get_videoActModel getRoomInfo() {
            return getVideoModel();
        }
    }

    private static class BaseModelAct extends com.zenvabex.fan.model.BaseActModel {
    }

    /**
     * 观众列表；reset 在切换房间时离开当前房间并请求新房间（roomId 已由子类改为新房间）
     */
    public class ViewerBusiness {

        public void requestViewers() {
            LiveApi.requestViewerList(roomId, new BaseApiCallback<App_get_viwer_list_Model>() {
                @Override
                protected void onSuccess(ApiResponse resp) {
                    if (actModel.isOk() && actModel.getViewer() != null) {
                        App_viewerActModel viewer = actModel.getViewer();
                        viewer.parseData();
                        rankView.setViewers(viewer.getList());
                        roomInfoView.setViewerNumber(viewer.getWatch_number());
                    }
                }
            });
        }

        public void reset() {
            releaseAll(false);
            rankView.onReset();
            heartView.onReset();
            liveStateView.onReset();
            stateToggleView.onReset();
            roomSwitching = true;
            showLoadingVideo();
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    loadRoomData();
                }
            });
        }
    }

    /**
     * 房间聊天室：进入后才能发言
     */
    public class MsgBusiness {

        private String joinedGroup;

        void joinRoom() {
            final String groupId = getGroupId();
            if (groupId == null || groupId.equals(joinedGroup)) {
                return;
            }
            AppApi.getInstance().joinRoom(groupId, new TunnelCallback<RoomPlayerJoinModel>() {
                @Override
                public void onRawSuccess(String raw, RoomPlayerJoinModel result) {
                    if (result.isOk() && groupId.equals(getGroupId())) {
                        joinedGroup = groupId;
                        sendJoinMessage();
                    }
                }
            });
        }

        void leaveRoom() {
            if (joinedGroup != null) {
                joinedGroup = null;
                AppApi.getInstance().leaveRoom(new TunnelCallback<BaseModel>() {
                    @Override
                    public void onRawSuccess(String raw, BaseModel result) {
                    }
                });
            }
        }

        public boolean canSendMsg() {
            return joinedGroup != null;
        }

        public void sendMsg(CustomMsg msg) {
            AppApi.getInstance().sendCustomMsg(joinedGroup, msg, new TunnelCallback<BaseModel>() {
                @Override
                public void onRawSuccess(String raw, BaseModel result) {
                    if (!result.isOk()) {
                        ToastUtils.show(result.getMsg());
                    }
                }
            });
        }
    }

    /**
     * 拉流：允许播放（setPlayable）、播放开关打开且未暂停时播放直播间的 play_url
     */
    public class PlayControl implements LivePlayer.PlayCallback {

        private final LivePlayer player = new LivePlayer();
        /**
         * 进入房间时允许播放：付费业务只在未付费时关闭（setPayUiVisible / onPayLockChanged）
         */
        private boolean enabled = true;
        private boolean paused;
        private String playingUrl;

        PlayControl(TXCloudVideoView view) {
            player.setPlayView(view);
            player.setPlayCallback(this);
        }

        public void setPlayEnabled(boolean enabled) {
            this.enabled = enabled;
            update();
        }

        public void setPaused(boolean paused) {
            this.paused = paused;
            update();
        }

        void update() {
            App_get_videoActModel info = getRoomInfo();
            String url = info == null ? null : info.getPlay_url();
            if (enabled && playable && !paused && !TextUtils.isEmpty(url)) {
                if (!url.equals(playingUrl)) {
                    playingUrl = url;
                    player.startPlay(url, url.startsWith("rtmp") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP
                            : TXLivePlayer.PLAY_TYPE_LIVE_FLV);
                }
            } else if (playingUrl != null) {
                playingUrl = null;
                player.stopPlay();
            }
        }

        public boolean isPlaying() {
            return playingUrl != null;
        }

        /**
         * 离开房间
         *
         * @param finish 是否关闭页面
         */
        public void exitRoom(boolean finish) {
            releaseAll(true);
            if (finish) {
                finish();
            }
        }

        @Override
        public void onPlayEvent(int event, Bundle param) {
            if (event == TXLivePlayer.PLAY_EVT_PLAY_BEGIN) {
                fadeOutLoading();
            }
        }

        @Override
        public void onNetStatus(Bundle status) {
        }
    }
}
