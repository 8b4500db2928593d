/*
 * Main screen of the app: it hosts five tab pages in one content frame, switches between them from
 * the bottom navigation bar, and runs the startup sequence. The tab pages are created lazily by
 * their getters and then reused, so each page keeps its state across tab switches. During init the
 * startup notice is shown first, and only after it is dismissed (or when there is none) does
 * startupInit show the activation and binding prompts. Event-bus handlers for BooleanBean,
 * CheckUpgradeEvent and SeatDriveRefreshEvent, plus the soft-keyboard watcher, adjust the bottom
 * bar, the upgrade check and the seat-drive page while the screen is open.
 */
package com.zenvabex.fan.activity;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.task.DelayedRunnable;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.appview.main.LiveMainBlogView;
import com.zenvabex.fan.appview.main.LiveMainBottomNavigationView;
import com.zenvabex.fan.appview.main.LiveMainGameView;
import com.zenvabex.fan.appview.main.LiveMainHomeView;
import com.zenvabex.fan.appview.main.LiveMainPersonalCenterView;
import com.zenvabex.fan.appview.seatdrive.SeatDriveMainView;
import com.zenvabex.fan.bean.BooleanBean;
import com.zenvabex.fan.bean.CheckUpgradeEvent;
import com.zenvabex.fan.bean.IntBean;
import com.zenvabex.fan.bean.SeatDriveRefreshEvent;
import com.zenvabex.fan.dialog.FirstLoginLevelDialog;
import com.zenvabex.fan.dialog.LiveNoticeDialog;
import com.zenvabex.fan.dialog.UpgradeLevelDialog;
import com.zenvabex.fan.manager.AllLiveinCache;
import com.zenvabex.fan.manager.InitDataCache;
import com.zenvabex.fan.manager.MyFollowCache;
import com.zenvabex.fan.model.InitActModel;
import com.zenvabex.fan.model.NoticeModel;
import com.zenvabex.fan.model.XCXModel;
import com.zenvabex.fan.service.AppUpgradeHelper;
import com.zenvabex.fan.systembar.StatusBarHelper;
import com.sunday.eventbus.SDEventManager;

import app.ui.OnKeyboardChangeListener;
import app.ui.SoftKeyboardWatcher;
import cf.ipig.api.SessionKeyManager;

import java.util.List;

/**
 * 主界面
 */

public class LiveMainActivity extends BaseActivity implements OnKeyboardChangeListener {

    private FrameLayout preContentLayout;
    private FrameLayout mainContentLayout;
    private LiveMainHomeView homeView;
    private LiveMainBlogView blogView;
    private LiveMainGameView gameView;
    private SeatDriveMainView seatDriveView;
    private LiveMainPersonalCenterView personalCenterView;

    private CardView bottomCard;
    private LiveMainBottomNavigationView bottomNavigation;

    private AppUpgradeHelper upgradeHelper;

    /**
     * Starts at -1 so that the first selection of any tab counts as a change; for index 0 this
     * makes the home view run refreshAll once.
     */
    private int currentTab = -1;//当前首页中的tab
    private LiveNoticeDialog noticeDialog;//启动公告
    private UpgradeLevelDialog activatePrompt; //激活提示
    private FirstLoginLevelDialog bindPrompt;//绑定提示

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.act_live_main;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // The status bar is made translucent first, and then switched to dark icons to suit the
        // home tab selected at startup.
        qiu.niorgai.StatusBarCompat.translucentStatusBar(this, true);
        StatusBarHelper.setDarkIcons(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Registers this activity for keyboard callbacks, which are delivered to
        // onKeyboardChanged.
        SoftKeyboardWatcher.assist(this);
        preContentLayout = (FrameLayout) findViewById(R.id.fl_pre_content);
        mainContentLayout = (FrameLayout) findViewById(R.id.fl_main_content);
        bottomCard = (CardView) findViewById(R.id.view_bottom);

        // Sets the flag inherited from BaseActivity, which marks this activity as the main screen.
        isMainActivity = true;
        LiveApi.reportStartup(null);
        LiveApi.requestUserInfo(null);

        // The navigation bar is set up before the notice logic runs, so home (index 0) is the
        // first tab requested.
        initBottomNavigation();

        showStartupNotice();

        AllLiveinCache.syncFromRemote();

        //手动同步关注列表
        MyFollowCache.syncMyFollow();
        checkUpgrade();
        // Session key mapping is pre-cached 2000 ms after init on the main thread, so it does not
        // compete with the startup requests above.
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SessionKeyManager.preCacheMapping();
            }
        }, 2000);
    }

    @Override
    public void onKeyboardChanged(int keyboardHeight, int visibleHeight) {
        // The bottom bar is shown only while the keyboard height is 0 and is hidden whenever the
        // keyboard is open.
        ViewUtils.setVisible(bottomCard, keyboardHeight == 0);
    }

    public void onEventMainThread(BooleanBean bean) {
        // Inverts the flag: enabled == true hides the bottom bar, and false shows it.
        ViewUtils.setVisible(bottomCard, !bean.enabled);
    }

    /**
     * Reads the notice and its domain lists from the cached init data, which may be null. If there
     * is no notice, or the notice has neither a title nor a description, startupInit runs at once.
     * Otherwise startupInit is deferred to the dialog's dismiss callback, so the later prompts
     * never stack on top of the notice.
     */
    private void showStartupNotice() {
        InitActModel initData = InitDataCache.getInitData();
        NoticeModel notice = null;

        //域名
        List<String> domain = null;
        List<String> game_domain = null;

        //小程序跳转链接
        List<XCXModel> xcx_domain = null;
        if (initData != null) {
            if (initData.getSys_msg() != null) {
                notice = initData.getSys_msg();
            }

            domain = initData.getFilm_domain();
            game_domain = initData.getGame_domain();
            xcx_domain = initData.getXcx_domain();

        }

        //无启动公告
        if (notice == null) {
            startupInit();
            return;
        }

        //既无标题，又无内容 也表示无启动公告
        if (TextUtils.isEmpty(notice.getTitle()) && TextUtils.isEmpty(notice.getDesc())) {
            startupInit();
            return;
        }

        noticeDialog = new LiveNoticeDialog(this);
        //启动公告
        noticeDialog.showNotice(notice, domain, game_domain, xcx_domain);

        noticeDialog.setDismissListener(new LiveNoticeDialog.NoticeDismissListener() {
            @Override
            public void onDismiss() {
                // startupInit runs before the dialog reference is dropped, and dismissNoticeDialog
                // also nulls the field so that onDestroy does not dismiss it again.
                startupInit();
                dismissNoticeDialog();
            }
        });
        noticeDialog.show();
    }


    /**
     * 进入首页的时候，需要继续执行的逻辑
     */
    private void startupInit() {
        showActivatePrompt();
        showBindPrompt();
        // Runs last, after both prompts have been asked to show.
        getHomeView().setRequestUserActivate(true);
    }

    /**
     * 激活提示
     */
    private void showActivatePrompt() {
        // The dialog is kept and reused; showIfUpgraded() runs on every call.
        if (activatePrompt == null) {
            activatePrompt = new UpgradeLevelDialog(this);
        }
        activatePrompt.showIfUpgraded();
    }

    /**
     * 绑定提示
     */
    private void showBindPrompt() {
        if (bindPrompt == null) {
            bindPrompt = new FirstLoginLevelDialog(this);
        }
        bindPrompt.showIfFirstLogin();
    }

    private void checkUpgrade() {
        // The null guard means check(0) runs once per activity instance, and any later call finds
        // the helper already set.
        if (upgradeHelper == null) {
            upgradeHelper = new AppUpgradeHelper(this);
            upgradeHelper.check(0);
        }
    }

    public LiveMainBottomNavigationView getBottomNavigation() {
        return bottomNavigation;
    }

    private void initBottomNavigation() {
        bottomNavigation = (LiveMainBottomNavigationView) findViewById(R.id.view_bottom_navigation);
        bottomNavigation.setCallback(new LiveMainBottomNavigationView.Callback() {
            @Override
            public void onTabSelected(int index) {
                // The soft-input mode is reset to ADJUST_PAN on every selection. Only case 3
                // overrides it with ADJUST_NOTHING; without the reset, that override would carry
                // over to the other tabs.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

                // The switch runs even when the same tab is reselected. For example, tapping the
                // blog tab again reloads its data and clears the unread count before the early
                // return below.
                switch (index) {
                    case 0:
                        StatusBarHelper.setDarkIcons(getActivity());

                        ViewUtils.showOnlyChild(mainContentLayout, getHomeView());
                        getHomeView().updateCreateLiveVisibility();

                        break;
                    case 1:
                        StatusBarHelper.setDarkIcons(getActivity());

                        ViewUtils.showOnlyChild(mainContentLayout, getBlogView());
                        getBlogView().loadData();
                        //清理未读消息
                        getBottomNavigation().setUnread_count(0);
                        AllLiveinCache.syncFromRemote();
                        break;
                    case 2:
                        StatusBarHelper.clearDarkIcons(getActivity());

                        ViewUtils.showOnlyChild(mainContentLayout, getGameView());
                        getGameView().getRedPoint();
                        getGameView().refreshOnResume();
                        break;
                    case 3:
                        StatusBarHelper.setDarkIcons(getActivity());

                        ViewUtils.showOnlyChild(mainContentLayout, getSeatDriveView());
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                        break;
                    case 4:
                        StatusBarHelper.clearDarkIcons(getActivity());

                        ViewUtils.showOnlyChild(mainContentLayout, getPersonalCenterView());

                        AllLiveinCache.syncFromRemote();
                        break;

                }

                //重复选中同一个tab时不再处理
                if (currentTab == index) {
                    return;
                }
                // Example: switching from home (0) to blog (1) skips refreshAll, calls
                // refreshHotTabs because currentTab was 0, and then stores 1. Switching from 1 to
                // 3 triggers neither refresh.
                if (index == 0) {
                    getHomeView().refreshAll();
                } else if (currentTab == 0) {
                    getHomeView().refreshHotTabs();
                }
                currentTab = index;
            }

            @Override
            public void onTabClicked(int index) {
                // Each tap is broadcast as an IntBean carrying the tab index, so other event-bus
                // subscribers can react to taps.
                IntBean intBean = new IntBean();
                intBean.value = index;
                SDEventManager.post(intBean);
            }
        });
        bottomNavigation.selectTab(0);
    }

    /**
     * Lazily creates the page with this activity as its context, and returns the same instance on
     * every later call; startupInit and tab 0 both rely on this.
     */
    public LiveMainHomeView getHomeView() {
        if (homeView == null) {
            homeView = new LiveMainHomeView(this);
        }
        return homeView;
    }

    public LiveMainBlogView getBlogView() {
        if (blogView == null) {
            blogView = new LiveMainBlogView(this);
        }
        return blogView;
    }

    public LiveMainGameView getGameView() {
        if (gameView == null) {
            gameView = new LiveMainGameView(this);
        }
        return gameView;
    }

    public SeatDriveMainView getSeatDriveView() {
        if (seatDriveView == null) {
            seatDriveView = new SeatDriveMainView(this);
        }
        return seatDriveView;
    }

    public LiveMainPersonalCenterView getPersonalCenterView() {
        if (personalCenterView == null) {
            personalCenterView = new LiveMainPersonalCenterView(this);
        }
        return personalCenterView;
    }

    public void selectTab(int index) {
        // Delegates to the navigation view, which owns the selection; the tab switching itself
        // happens in its onTabSelected callback.
        bottomNavigation.selectTab(index);
    }

    private DelayedRunnable upgradeTask = new DelayedRunnable() {
        @Override
        public void run() {
            checkUpgrade();
        }
    };

    public final void onEventMainThread(CheckUpgradeEvent actEvent) {
        checkUpgrade();
    }

    public final void onEventMainThread(SeatDriveRefreshEvent actEvent) {
        // Forwards the event value to the seat-drive page, creating that page first if it has not
        // been opened yet.
        getSeatDriveView().refreshPage(actEvent.value);
    }


    private void dismissNoticeDialog() {
        if (noticeDialog != null) {
            noticeDialog.dismiss();
            noticeDialog = null;
        }
    }

    /**
     * Releases the upgrade helper and dismisses every dialog this activity created so none outlive
     * its window, then lets the base class finish its teardown last.
     */
    @Override
    protected void onDestroy() {
        if (upgradeHelper != null) {
            upgradeHelper.destroy();
        }
        if (activatePrompt != null) {
            activatePrompt.dismiss();
        }
        if (bindPrompt != null) {
            bindPrompt.dismiss();
        }
        dismissNoticeDialog();
        if (upgradeTask != null) {
            upgradeTask.cancel();
        }
        super.onDestroy();
    }
}
