/*
 * Runs the viewer side of a live room on top of LiveLayoutActivity. It shows a loading cover
 * image, lets the viewer swipe vertically to preview and switch to the previous or next broadcast,
 * and manages the bottom menu, the gift panel, the daily tasks and the end-of-broadcast view.
 * initViews looks up the views and reads the cover URL and private key from the intent, then calls
 * onViewReady to set up the cover and swipe handling. Swiping, or picking a room in the finish
 * view, changes roomId and goes through onRoomSwitched, which resets viewer state, pauses every
 * child view and turns swiping off.
 */
package com.zenvabex.fan.activity.room;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.listener.VisibilityCallback;
import cn.galvator.lib.library.task.DelayedRunnable;
import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.AppContext;
import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.appview.RoomDailyTasksView;
import com.zenvabex.fan.appview.room.RoomSendPropGiftView;
import com.zenvabex.fan.appview.room.RoomViewerBottomView;
import com.zenvabex.fan.appview.room.RoomViewerFinishViewNew;
import com.zenvabex.fan.bean.CloseRoomEvent;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.InitDataCache;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.AppViewerNumActModel;
import com.zenvabex.fan.model.App_get_videoActModel;
import com.zenvabex.fan.model.BaseActModel;
import com.zenvabex.fan.model.InitActModel;
import com.zenvabex.fan.model.LiveBannerModel;
import com.zenvabex.fan.model.LiveRoomModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.model.custommsg.CustomMsgEndVideo;
import com.zenvabex.fan.model.custommsg.CustomMsgViewerJoin;
import com.zenvabex.fan.navigation.LiveBannerRouter;
import com.zenvabex.fan.util.ImageLoader;
import com.zenvabex.fan.view.SDVerticalScrollView;

/**
 * 观众端
 *
 */
public class LiveLayoutViewerActivity extends LiveLayoutActivity {
    /**
     * Read from the "extra_private_key" intent extra and passed to requestRoomInfo by
     * loadRoomData, so it must be set before room data is requested.
     */
    protected String privateKey;
    /**
     * Starts as the intent extra, is rewritten to a 500x500 size by loadLoadingImage, and is
     * replaced with the neighbouring broadcast's image when switchPodcast moves rooms.
     */
    protected String loadingImageUrl;
    protected LinearLayout loadingVideoLayout;
    protected ImageView loadingVideoImage;
    private SDVerticalScrollView verticalScrollView;
    private FrameLayout topImageLayout;
    private ImageView topImage;
    private FrameLayout bottomImageLayout;
    private ImageView bottomImage;
    protected RoomViewerBottomView bottomView;
    private RoomViewerFinishViewNew finishView;
    private FrameLayout touchScrollLayout;
    private RoomDailyTasksView dailyTasksView;
    /**
     * The viewer count shown on the finish view. It can come from the end-video message, from the
     * room status in showFinishView, or from the loadViewerNum request; whichever sets it last
     * wins.
     */
    private int viewerNum;

    private AlphaAnimation fadeAnimation;
    /**
     * Set true by onViewReady so that only the first join message afterwards carries the
     * configured join text.
     */
    private boolean firstJoinPending;

    /**
     * 滑动提示。
     */
    protected RelativeLayout scrollTipLayout;

    /**
     * 点击礼物。
     */
    protected RoomSendPropGiftView sendGiftView;

    /**
     * Set by onRoomSwitched and never cleared in this class.
     */
    protected boolean switchingRoom = false;
    protected boolean videoEnded = false;

    /**
     * Every finished gesture, a bounce included, ends with resetScroll so the next swipe starts
     * from the neutral position. A downward swipe moves to the previous broadcast and an upward
     * swipe to the next.
     */
    protected SDVerticalScrollView.ScrollListener scrollListener = new SDVerticalScrollView.ScrollListener() {
        @Override
        public void onScrollDown() { // 下滑
            switchPodcast(true);
            verticalScrollView.resetScroll();
        }

        @Override
        public void onBounceBack() { // 反弹
            verticalScrollView.resetScroll();

        }

        @Override
        public void onScrollUp() { // 上滑
            switchPodcast(false);
            verticalScrollView.resetScroll();

        }

        @Override
        public void onVerticalScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Called repeatedly while the finger moves, so the preview image is requested on each
            // scroll event.
            loadScrollPreview(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onHorizontalScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        }
    };

    /**
     * Posted by fadeOutLoading to hide the loading cover once the fade finishes; onDestroy cancels
     * it so it cannot fire after the activity is gone.
     */
    private DelayedRunnable hideLoadingTask = new DelayedRunnable() {
        @Override
        public void run() {
            ViewUtils.makeGone(loadingVideoLayout);
        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The base class sets up its shared views first; closeView and roomContentView are used
        // later in this class.
        super.initViews(savedInstanceState);
        loadingVideoLayout = (LinearLayout) findViewById(R.id.ll_loading_video);

        loadingVideoImage = (ImageView) findViewById(R.id.iv_loading_video);
        verticalScrollView = (SDVerticalScrollView) findViewById(R.id.view_vertical_scroll);

        topImageLayout = (FrameLayout) findViewById(R.id.fl_image_top);
        topImage = (ImageView) findViewById(R.id.iv_image_top);
        bottomImageLayout = (FrameLayout) findViewById(R.id.fl_image_bottom);
        bottomImage = (ImageView) findViewById(R.id.iv_image_bottom);
        finishView = (RoomViewerFinishViewNew) findViewById(R.id.view_room_viewer_finish);
        touchScrollLayout = (FrameLayout) findViewById(R.id.view_touch_scroll);
        scrollTipLayout = (RelativeLayout) findViewById(R.id.rl_scroll_tip);

        // Either extra may be missing; loadLoadingImage skips an empty URL.
        loadingImageUrl = getIntent().getStringExtra("extra_loading_video_image_url");
        this.privateKey = getIntent().getStringExtra("extra_private_key");

        // onViewReady is called directly with the decor view, so the cover and swipe setup run as
        // part of initViews.
        onViewReady(getWindow().getDecorView());
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);

        firstJoinPending = true;

        // Relies on loadingImageUrl having been read from the intent before this call.
        loadLoadingImage();
        setupVerticalScroll();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickClose(v);
            }
        });

        // Any touch on the tip records it as seen and hides it; returning false leaves the event
        // unconsumed so it still reaches the views underneath.
        scrollTipLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppConfig.setScrollTipShown(true);
                ViewUtils.makeGone(scrollTipLayout);

                return false;
            }
        });
    }

    /**
     * The tasks view is created once and reused; replaceView puts it into its container on each
     * call.
     */
    private void showDailyTasks() {
        if (dailyTasksView == null) {
            dailyTasksView = new RoomDailyTasksView(this);
        }

        replaceView(R.id.fl_live_led_task, dailyTasksView);
    }

    protected void setupVerticalScroll() {

        // Whether swiping starts enabled comes from a resource boolean.
        setVerticalScrollEnabled(getResources().getBoolean(R.bool.is_live_room_vertical_scroll));

        // The top and bottom layouts hold the preview images that loadScrollPreview fills while
        // the middle layout is being dragged.
        verticalScrollView.setTopView(topImageLayout);
        verticalScrollView.setVerticalView(touchScrollLayout);
        verticalScrollView.setBottomView(bottomImageLayout);

        verticalScrollView.setLeftView(findViewById(R.id.fl_view_left));
        verticalScrollView.setHorizontalView(findViewById(R.id.rl_root_layout));

        verticalScrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击让状态互相切换
                onPreviewClicked();
            }
        });

        verticalScrollView.setListenerScroll(scrollListener);

    }

    public void setVerticalScrollEnabled(boolean enableVerticalScroll) {
        verticalScrollView.setEnableVerticalScroll(enableVerticalScroll);
    }

    /**
     * The sign of distanceY picks the neighbour. A value such as -12 loads the previous
     * broadcast's image into the top preview, and 0 or a positive value loads the next one into
     * the bottom preview. Nothing is loaded when that neighbour is missing.
     */
    protected void loadScrollPreview(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        if (distanceY < 0) {
            if (getRoomModel() != null && getRoomModel().getPodcast_previous() != null) {
                ImageLoader.load(getRoomModel().getPodcast_previous().getLive_image()).into(topImage);
            }
        } else {
            if (getRoomModel() != null && getRoomModel().getPodcast_next() != null) {
                ImageLoader.load(getRoomModel().getPodcast_next().getLive_image()).into(bottomImage);
            }
        }

        Logger.info("---- VerticalScroll  distanceX = " + distanceX + " distanceY = " + distanceY);
    }

    /**
     * Passing true picks the previous broadcast and false picks the next. If that neighbour is
     * missing, roomId stays the same, but onRoomSwitched still runs.
     */
    protected void switchPodcast(boolean up) {
        if (up) {
            if (getRoomModel() != null && getRoomModel().getPodcast_previous() != null) {
                roomId = getRoomModel().getPodcast_previous().getRoom_id();
                loadingImageUrl = getRoomModel().getPodcast_previous().getLive_image();
                ImageLoader.load(getRoomModel().getPodcast_previous().getLive_image()).into(loadingVideoImage);
            }
        } else {
            if (getRoomModel() != null && getRoomModel().getPodcast_next() != null) {
                roomId = getRoomModel().getPodcast_next().getRoom_id();
                loadingImageUrl = getRoomModel().getPodcast_next().getLive_image();
                ImageLoader.load(getRoomModel().getPodcast_next().getLive_image()).into(loadingVideoImage);
            }
        }

        onRoomSwitched();
    }

    /**
     * Also hides the finish view, so switching works both from a running room and from the end
     * screen.
     */
    private void onRoomSwitched() {
        // 重置
        getViewerBusiness().reset();

        ViewUtils.show(roomContentView);
        ViewUtils.makeGone(finishView);

        switchingRoom = true;
        pauseViews();
        // 禁止滑动
        setVerticalScrollEnabled(false);
    }

    /**
     * dailyTasksView is null-checked because it only exists once the room has gone live.
     */
    @Override
    public void pauseViews() {
        super.pauseViews();

        roomInfoView.onPause();
        msgListView.onPause();
        giftPlayView.onPause();
        popMsgView.onPause();

        viewerJoinView.onPause();
        stateToggleView.onPause();
        sendMsgView.onPause();

        bottomView.onPause();
        if (dailyTasksView != null) {
            dailyTasksView.onPause();
        }
        rankView.onPause();
        largeGiftView.onPause();
        liveStateView.onPause();
        heartView.onPause();
        noticeView.onPause();
        closeView.onRoomPause();
    }

    /**
     * Mirrors pauseViews view for view, with the same null check on the tasks view.
     */
    @Override
    public void resumeViews() {
        super.resumeViews();

        roomInfoView.onResume();
        msgListView.onResume();
        giftPlayView.onResume();
        popMsgView.onResume();
        viewerJoinView.onResume();
        stateToggleView.onResume();
        sendMsgView.onResume();
        bottomView.onResume();
        if (dailyTasksView != null) {
            dailyTasksView.onResume();
        }

        rankView.onResume();
        largeGiftView.onResume();
        liveStateView.onResume();
        heartView.onResume();
        noticeView.onResume();
        closeView.onRoomResume();
    }

    public void onPreviewClicked() {
        // 点击让状态互相切换
        if (stateToggleView != null) {
            stateToggleView.toggleState();
        }
    }

    @Override
    public void onVideoEnded(CustomMsgEndVideo msg) {
        super.onVideoEnded(msg);
        updateLiveState(false);
        videoEnded = true;
        // showFinishView may later overwrite this count with the value from the room status.
        viewerNum = msg.getShow_num();
    }

    /**
     * The status code selects the data shown. With 1, the follow state comes from roomInfoView and
     * viewerNum keeps its earlier value. With 2, both the count and the follow state come from the
     * room. With 0, only the count is updated. When there is no video model, the finish view is
     * shown and refreshed but gets no count or data.
     */
    @Override
    protected void showFinishView() {
        ViewUtils.makeGone(loadingVideoLayout);
        ViewUtils.makeGone(roomContentView);
        ViewUtils.makeGone(closeView);
        ViewUtils.makeGone(scrollTipLayout);
        ViewUtils.show(finishView);

        finishView.refreshView();

        App_get_videoActModel status = AppContext.getInstance().getVideoModel();
        if (status != null) {
            int answerStatus = status.getStatus();
            if (answerStatus == 1) {
                finishView.setHasFollow(roomInfoView.getHasFollow());
            } else if (answerStatus == 2) {
                viewerNum = status.getShow_num();
                finishView.setHasFollow(getRoomModel().getHas_focus());
            } else if (answerStatus == 0) {
                viewerNum = status.getShow_num();
            }
            finishView.setViewerNumber(viewerNum);
            finishView.setData(status);
            // Choosing a suggested room loads its head image as the cover and switches rooms in
            // place, which also hides this finish view.
            finishView.setViewerJoinRoomCallBack(new RoomViewerFinishViewNew.JoinRoomCallBack() {

                @Override
                public void joinRoom(LiveRoomModel liveRoomModel) {
                    roomId = liveRoomModel.getRoom_id();
                    ImageLoader.load(liveRoomModel.getHead_image()).into(loadingVideoImage);
                    onRoomSwitched();
                }
            });
        }
    }

    /**
     * The local roomId shadows the field. A room id of 0 sends no request.
     */
    protected void loadViewerNum() {
        int roomId = getRoomId();
        if (roomId == 0) {
            return;
        }

        LiveApi.requestViewerNum(roomId, new BaseApiCallback<AppViewerNumActModel>() {
            @Override
            protected void onSuccess(ApiResponse resp) {

                // Only a successful response updates the count, writing it both to the field and
                // to the finish view.
                if (actModel.isOk()) {
                    viewerNum = actModel.getShow_num();
                    finishView.setViewerNumber(viewerNum);
                }
            }

            @Override
            protected void onFinish(ApiResponse resp) {
                super.onFinish(resp);
            }

        });
    }

    /**
     * Keeps the URL text before the first "h_" and appends a fixed size, so "x.jpg?s=h_100,w_100"
     * becomes "x.jpg?s=h_500,w_500".
     */
    public void loadLoadingImage() {
        if (!TextUtils.isEmpty(loadingImageUrl)) {
            String temp = loadingImageUrl;
            if (temp != null) {
                // 替换图片尺寸参数
                loadingImageUrl = temp.split("h_")[0] + "h_500,w_500";
            }

            ImageLoader.load(loadingImageUrl).into(loadingVideoImage);
        }
    }

    protected void showLoadingVideo() {
        ViewUtils.show(loadingVideoLayout);
    }

    /**
     * Fades the cover from full opacity to 0.2 over 200 ms, and the layout is hidden after the
     * same 200 ms so it disappears when the fade ends.
     */
    protected void fadeOutLoading() {
        fadeAnimation = new AlphaAnimation(1, .2f);
        fadeAnimation.setDuration(200);
        loadingVideoImage.setAnimation(fadeAnimation);
        loadingVideoImage.startAnimation(fadeAnimation);

        hideLoadingTask.postDelayed(200);

        // The swipe tip is hidden right away if the viewer has dismissed it before.
        if (AppConfig.isScrollTipShown()) {
            ViewUtils.makeGone(scrollTipLayout);
        }
    }

    @Override
    protected void loadRoomData() {
        getRoomInfoBusiness().requestRoomInfo(privateKey);
    }

    @Override
    public void onRoomInfoLoaded(App_get_videoActModel status) {
        super.onRoomInfoLoaded(status);
        // The bottom menu is bound only after the base class has handled the loaded room info.
        bottomView.bindRoomInfo(getRoomInfoBusiness().getRoomInfo());
    }

    /**
     * 发送进入房间消息。
     */
    public void sendJoinMessage() {
        if (!getMsgBusiness().canSendMsg()) {
            return;
        }

        App_get_videoActModel status = getRoomModel();
        if (status == null) {
            return;
        }

        UserModel user = UserInfoCache.getUserInfo();

        if (user == null) {
            return;
        }

        boolean canSend = user.isProUser() || status.getJoin_room_prompt() != 0;
        if (canSend) {
            CustomMsgViewerJoin msg = new CustomMsgViewerJoin();
            msg.setSortNumber(status.getSort_num());

            if (firstJoinPending) {
                firstJoinPending = false;
                msg.setText(AppConfig.getJoinRoomText());
            } else {
                msg.setText("");
            }

            getMsgBusiness().sendMsg(msg);
        }
    }

    /**
     * Elapsed seconds are compared with the configured interval, for example (125000 ms − 0) /
     * 1000 = 125 s against an interval of 120 s, which reports and stores the time. The difference
     * has to be strictly greater than the interval. The time is stored before the request, so a
     * failed report waits for the next full interval.
     */
    public void maybeShowPlayCar() {
        InitActModel init = InitDataCache.getInitData();
        if (init == null) {
            return;
        }


        long now = System.currentTimeMillis();
        long past = AppConfig.getLastPlayCarTime();
        long timeInSeconds = (now - past) / 1000;
        long delay = init.getPlay_car_time();
        if (timeInSeconds > delay) {
            AppConfig.setLastPlayCarTime(now);
            reportPlayCar();
        }

    }

    private void reportPlayCar() {
        LiveApi.requestPlayCar(getRoomId(), new BaseApiCallback<BaseActModel>() {
            @Override
            protected void onSuccess(ApiResponse resp) {
                actModel.isOk();
            }

            @Override
            protected void onFinish(ApiResponse resp) {
                super.onFinish(resp);
            }
        });
    }

    /**
     * The gift panel is built once, starting invisible. When it becomes visible it calls
     * onPopViewShown. For any other visibility it removes itself from its container and calls
     * onPopViewHidden, so replaceView adds it back on each later call.
     */
    protected void showGiftView() {
        if (sendGiftView == null) {
            sendGiftView = new RoomSendPropGiftView(this);
            ViewUtils.makeInvisible(sendGiftView);
            sendGiftView.setmOnGiftSendListener(new RoomSendPropGiftView.GiftSendListener() {
                @Override
                public void onGiftSent(int id) {
                    roomInfoView.onSendGift(1, id, false);
                }
            });

            sendGiftView.getVisibilityHandler().addCallback(new VisibilityCallback() {
                @Override
                public void onVisibilityChanged(View anchorView, int visibility) {
                    if (visibility == View.VISIBLE) {
                        onPopViewShown(anchorView);
                    } else {
                        removeView(sendGiftView);
                        onPopViewHidden(anchorView);
                    }
                }
            });
        }

        sendGiftView.refreshView();
        replaceView(R.id.fl_live_send_gift, sendGiftView);
    }

    /**
     * Builds and attaches the bottom menu only the first time; later calls keep the existing view.
     */
    @Override
    protected void initBottomMenu() {
        if (bottomView == null) {
            bottomView = new RoomViewerBottomView(this);
            bottomView.setClickListener(bottomMenuListener);

            replaceView(R.id.fl_live_bottom_menu, bottomView);
        }
    }

    /**
     * Closes the room through the same path as the close button; bottomImage only fills the view
     * argument.
     */
    public final void onEventMainThread(CloseRoomEvent event) {
        onClickClose(bottomImage);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The full-screen layout is reapplied after each configuration change.
        updateFullScreenLayout();
    }

    /**
     * In full screen the root layout is made invisible and a back view is shown; tapping the back
     * view leaves full screen and hides itself. Outside full screen the root layout is shown and
     * the back view hidden.
     */
    private void updateFullScreenLayout() {
        final View backView = findViewById(R.id.view_full_screen_back);

        if (isFullScreen()) {
            ViewUtils.makeInvisible(findViewById(R.id.rl_root_layout));
            ViewUtils.show(backView);

            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitFullScreen();
                    ViewUtils.makeInvisible(backView);
                }
            });
        } else {
            ViewUtils.show(findViewById(R.id.rl_root_layout));
            ViewUtils.makeInvisible(backView);
        }
    }

    /**
     * Each menu action forwards to a method of this activity or its base class.
     */
    protected RoomViewerBottomView.ClickListener bottomMenuListener = new RoomViewerBottomView.ClickListener() {

        @Override
        public void onClickMenuMessage(View v) {
            openSendMessage(v);
        }

        @Override
        public void onClickMenuPrivateChat(View v) {
            openPrivateChat();
        }

        @Override
        public void onClickMenuShare(View v) {
            openShare();
        }

        @Override
        public void onClickMenuGift(View v) {
            onSendGiftClicked(v);
        }

        @Override
        public void onClickMenuClose(View v) {
            onClickClose(v);
        }

        @Override
        public void onClickMenuBanner(View v) {

            LiveBannerModel banner = new LiveBannerModel();
            banner.setType(22);
            LiveBannerRouter.openBanner(banner, getActivity());
        }
    };

    protected void onSendGiftClicked(View v) {
        // showGiftView runs first so that sendGiftView exists before its visibility handler is
        // used.
        showGiftView();
        sendGiftView.getVisibilityHandler().show(true);
    }

    @Override
    protected void onBottomMenuToggle(boolean hidden) {
        super.onBottomMenuToggle(hidden);
        bottomView.setMenuToggled(hidden);
    }

    /**
     * Hiding uses invisible rather than gone, so the menu keeps its space in the layout.
     */
    @Override
    protected void setBottomMenuShown(boolean shown) {
        super.setBottomMenuShown(shown);

        if (shown) {
            ViewUtils.show(bottomView);
        } else {
            ViewUtils.makeInvisible(bottomView);
        }
    }

    @Override
    protected void onBottomResume() {
        super.onBottomResume();
        bottomView.resetView();
    }

    @Override
    protected void onBottomPause() {
        super.onBottomPause();
        bottomView.refreshView();
    }

    /**
     * Daily tasks appear when the room goes live and are left in place when it stops.
     */
    @Override
    public void onLiveStateChanged(boolean living) {
        super.onLiveStateChanged(living);

        if (living) {
            showDailyTasks();
        }
    }

    @Override
    protected void onDestroy() {
        // The pending hide task is cancelled before the base class tears the activity down.
        if (hideLoadingTask != null) {
            hideLoadingTask.cancel();
        }

        super.onDestroy();
    }
}
