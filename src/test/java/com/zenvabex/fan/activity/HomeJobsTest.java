package com.zenvabex.fan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cf.ipig.app.AppApi;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.CommonConstants;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.appview.LiveSelectLiveView;
import com.zenvabex.fan.appview.main.LiveMainBlogView;
import com.zenvabex.fan.appview.main.LiveMainGameView;
import com.zenvabex.fan.appview.main.LiveMainHomeView;
import com.zenvabex.fan.appview.main.LiveMainPersonalCenterView;
import com.zenvabex.fan.appview.main.LiveTabCategoryView;
import com.zenvabex.fan.appview.main.LiveTabFollowView;
import com.zenvabex.fan.appview.main.LiveTabHotPageView;
import com.zenvabex.fan.appview.main.LiveTabNearbyPageView;
import com.zenvabex.fan.appview.main.LiveTabTuiPageView;
import com.zenvabex.fan.appview.seatdrive.SeatDriveMainView;
import com.zenvabex.fan.dialog.EncryptConfigLoader;
import com.zenvabex.fan.dialog.FirstLoginLevelDialog;
import com.zenvabex.fan.dialog.LiveNoticeDialog;
import com.zenvabex.fan.dialog.UpgradeLevelDialog;
import com.zenvabex.fan.floatwindow.FloatWindowManager;
import com.zenvabex.fan.http.ApiResult;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.http.NetClient;
import com.zenvabex.fan.manager.PatternDotCache;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.AppActivatePayPayActModel;
import com.zenvabex.fan.model.AppActivatePayPurchaseActModel;
import com.zenvabex.fan.model.AppEncryptActModel;
import com.zenvabex.fan.model.App_do_loginActModel;
import com.zenvabex.fan.model.App_payActModel;
import com.zenvabex.fan.model.App_propActModel;
import com.zenvabex.fan.model.App_rechargeActModel;
import com.zenvabex.fan.model.BaseActModel;
import com.zenvabex.fan.model.LiveGiftModel;
import com.zenvabex.fan.model.PayItemModel;
import com.zenvabex.fan.model.PropGiftListModel;
import com.zenvabex.fan.model.RuleItemModel;
import com.zenvabex.fan.model.Video_add_videoActModel;
import com.zenvabex.fan.stubserver.StubServer;
import com.zenvabex.fan.view.LiveSongSearchView;

import java.time.Duration;
import java.util.UUID;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * Main screen, start-up notice and prompts, home tabs, banners, search and follow lists, from the app's start against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class HomeJobsTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @After
    public void closeScreens() throws Exception {
        ScreenFlow.closeAll();
    }

    @Before
    public void freshDevice() {
        CommonConstants.DEFAULT_INDEX = CommonConstants.DEFAULT_ZERO;
        CommonConstants.DEFAULT_FLAG = "0";
        App.getInstance().logoutToLogin(false, null);
        PatternDotCache.clearPatternDot();
        AppConfig.setGestureCipherEnabled(false);
        AppConfig.setDeviceId(UUID.randomUUID().toString());
    }

    // ---- main screen ----

    @Test
    public void theMainScreenSwitchesBetweenItsFiveTabs() throws Exception {
        LiveMainActivity main = startMain();
        FrameLayout content = (FrameLayout) main.findViewById(R.id.fl_main_content);
        assertEquals(LiveMainHomeView.class, shown(content).getClass());
        int[] tabs = {R.id.tab_blog, R.id.tab_game, R.id.tab_mall, R.id.tab_me, R.id.tab_home};
        Class<?>[] pages = {LiveMainBlogView.class, LiveMainGameView.class, SeatDriveMainView.class,
                LiveMainPersonalCenterView.class, LiveMainHomeView.class};
        main.getBottomNavigation().setUnread_count(2);
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], shown(content).getClass());
        }
        assertEquals(View.GONE, main.findViewById(R.id.tv_blog_unread).getVisibility());
    }

    // ---- start-up notice ----

    @Test
    public void theStartupNoticeRoutesItsLinksAndClosesWithTheButton() throws Exception {
        String api = StubServer.apiUrl();
        StubServer.setStartupNotice("维护公告", "<p>今晚维护</p>");
        try {
            startMain();
            LiveNoticeDialog notice = (LiveNoticeDialog) ShadowDialog.getLatestDialog();
            assertTrue(notice.isShowing());
            assertEquals("维护公告", ((TextView) notice.findViewById(R.id.tv_notice_title)).getText().toString());
            WebView web = (WebView) notice.findViewById(R.id.view_web);
            WebViewClient links = shadowOf(web).getWebViewClient();
            drain();
            links.shouldOverrideUrlLoading(web, api + "xcx/lucky.html");
            Intent mini = next();
            assertEquals(LiveSmallProgramWebViewActivity.class.getName(), mini.getComponent().getClassName());
            assertEquals(api + "xcx/", mini.getStringExtra("extra_url"));
            links.shouldOverrideUrlLoading(web, api + "news.html");
            Intent browser = next();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(api + "news.html", browser.getDataString());
            links.shouldOverrideUrlLoading(web, api + "film/list.html");
            assertEquals(api + "film/", FloatWindowManager.getInstance().getCurrentUrl());

            notice.findViewById(R.id.btn_know).performClick();
            assertFalse(notice.isShowing());
        } finally {
            StubServer.setStartupNotice("", "");
            // the film link asked for the overlay permission: close that prompt with this test
            FloatWindowManager.getInstance().resetState();
        }
    }

    // ---- start-up prompts ----

    @Test
    public void aReturningUserIsToldOfTheDaysLoginRewardAndOfANewLevel() throws Exception {
        Host host = openRoom("升级", 2, "苏州", 1);
        startMain();
        assertNull(showing(FirstLoginLevelDialog.class));
        giftDiamonds(host.roomId, 100);

        StartAccountTest.startApp();
        UpgradeLevelDialog upgrade = showing(UpgradeLevelDialog.class);
        assertEquals("恭喜您升到2级！", ((TextView) upgrade.findViewById(R.id.tv_title)).getText().toString());
        FirstLoginLevelDialog reward = showing(FirstLoginLevelDialog.class);
        assertEquals("经验+10", ((TextView) reward.findViewById(R.id.tv_content)).getText().toString());
        upgrade.findViewById(R.id.btn_confirm).performClick();
        reward.findViewById(R.id.btn_confirm).performClick();

        StartAccountTest.startApp();
        assertNull(showing(UpgradeLevelDialog.class));
        assertNull(showing(FirstLoginLevelDialog.class));
    }

    // ---- hot tab ----

    @Test
    public void theHotTabListsLiveRoomsAndEntersOneOnceActivated() throws Exception {
        Host a = openRoom("热门甲", 2, "杭州", 1);
        Host b = openRoom("热门乙", 1, "杭州", 3);
        LiveMainActivity main = startMain();
        View hot = page(main);
        assertEquals(LiveTabHotPageView.class, hot.getClass());
        ViewGroup grid = (ViewGroup) hot.findViewById(R.id.rv_content);
        assertTrue(ScreenFlow.await(() -> cell(grid, a.nick) != null && cell(grid, b.nick) != null, 10000));

        drain();
        cell(grid, a.nick).performClick();
        assertEquals("账号未激活", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        activateMe();
        main.findViewById(R.id.tab_me).performClick();
        main.findViewById(R.id.tab_home).performClick();
        assertTrue(ScreenFlow.await(() -> AppConfig.getActivateType() == 1, 10000));
        cell(grid, a.nick).performClick();
        Intent room = next();
        assertEquals(AppConfig.VIEWER_ACTIVITY, room.getComponent().getClassName());
        assertEquals(a.roomId, room.getIntExtra(AppConfig.EXTRA_ROOM_ID, 0));
    }

    // ---- recommend tab ----

    @Test
    public void theRecommendTabShowsRecommendedCategoriesAndGameShortcuts() throws Exception {
        Host pretty = openRoom("颜值", 2, "厦门", 2);
        StubServer.addBanner(53, "斗地主", "/game.html?direction=1");
        try {
            LiveMainActivity main = startMain();
            View tui = tapTab(main, "推荐");
            assertEquals(LiveTabTuiPageView.class, tui.getClass());
            ViewGroup grid = (ViewGroup) tui.findViewById(R.id.rv_content);
            assertTrue(ScreenFlow.await(() -> cell(grid, "颜值推荐") != null && cell(grid, pretty.nick) != null, 10000));

            // the operator's one game, then "more" for the game centre
            ViewGroup games = (ViewGroup) tui.findViewById(R.id.rv_games);
            assertTrue(ScreenFlow.await(() -> cell(games, "斗地主") != null && cell(games, main.getString(R.string.more)) != null, 10000));
            drain();
            cell(games, main.getString(R.string.more)).performClick();
            assertEquals(LiveGameCenterActivity.class.getName(), next().getComponent().getClassName());
        } finally {
            StubServer.clearBanners();
        }
    }

    // ---- nearby tab and its filter ----

    @Test
    public void theNearbyFilterNarrowsBySexAndCity() throws Exception {
        String city = "城" + UUID.randomUUID().toString().substring(0, 4);
        Host she = openRoom("附近女", 2, city, 1);
        Host he = openRoom("附近男", 1, city, 1);
        Host away = openRoom("外地女", 2, "别" + city, 1);
        LiveMainActivity main = startMain();
        View nearby = tapTab(main, "附近");
        assertEquals(LiveTabNearbyPageView.class, nearby.getClass());
        ViewGroup grid = (ViewGroup) nearby.findViewById(R.id.rv_content);
        assertTrue(ScreenFlow.await(() -> cell(grid, she.nick) != null && cell(grid, he.nick) != null
                && cell(grid, away.nick) != null, 10000));

        main.findViewById(R.id.iv_filter).performClick();
        LiveSelectLiveView filter = find(main.getHomeView(), LiveSelectLiveView.class);
        filter.findViewById(R.id.view_sex_female).performClick();
        ViewGroup cities = (ViewGroup) filter.findViewById(R.id.lv_city);
        assertTrue(ScreenFlow.await(() -> cell(cities, city) != null, 10000));
        cell(cities, city).performClick();
        filter.findViewById(R.id.tv_complete).performClick();
        assertTrue(ScreenFlow.await(() -> cell(grid, she.nick) != null && cell(grid, he.nick) == null
                && cell(grid, away.nick) == null, 10000));
    }

    // ---- follow tab ----

    @Test
    public void theFollowTabListsFollowedLiveRoomsAndReplays() throws Exception {
        Host live = openRoom("关注直播", 1, "南京", 1);
        Host ended = openRoom("关注回放", 1, "南京", 1);
        Capture<BaseActModel> end = new Capture<BaseActModel>() {
        };
        LiveApi.requestEndVideo(ended.roomId, end);
        assertTrue(end.await().isOk());
        LiveMainActivity main = startMain();
        for (Host h : new Host[]{live, ended}) {
            Capture<BaseActModel> follow = new Capture<BaseActModel>() {
            };
            LiveApi.requestFollow(h.userId, 0, follow);
            follow.await();
        }
        main.findViewById(R.id.tab_me).performClick();
        main.findViewById(R.id.tab_home).performClick();
        View follows = tapTab(main, "关注");
        assertEquals(LiveTabFollowView.class, follows.getClass());
        ViewGroup list = (ViewGroup) follows.findViewById(R.id.lv_content);
        assertTrue(ScreenFlow.await(() -> cell(list, live.nick) != null && cell(list, ended.nick) != null, 10000));

        drain();
        cell(list, ended.nick).performClick();
        Intent replay = next();
        assertEquals(AppConfig.VIEWER_ACTIVITY, replay.getComponent().getClassName());
        assertEquals(ended.roomId, replay.getIntExtra(AppConfig.EXTRA_ROOM_ID, 0));
    }

    // ---- category tabs ----

    @Test
    public void aCategoryTabListsThatCategorysRooms() throws Exception {
        Host art = openRoom("才艺", 2, "成都", 3);
        Host game = openRoom("游戏", 2, "成都", 4);
        LiveMainActivity main = startMain();
        activateMe();
        main.findViewById(R.id.tab_me).performClick();
        main.findViewById(R.id.tab_home).performClick();
        View category = tapTab(main, "才艺");
        assertEquals(LiveTabCategoryView.class, category.getClass());
        ViewGroup grid = (ViewGroup) category.findViewById(R.id.rv_content);
        assertTrue(ScreenFlow.await(() -> cell(grid, art.nick) != null && AppConfig.getActivateType() == 1, 10000));
        assertNull(cell(grid, game.nick));

        drain();
        cell(grid, art.nick).performClick();
        assertEquals(art.roomId, next().getIntExtra(AppConfig.EXTRA_ROOM_ID, 0));
    }

    // ---- banners ----

    @Test
    public void anOperatorsBannerOfEachKindOpensItsTargetFromTheRecommendTab() throws Exception {
        String api = StubServer.apiUrl();
        int[] types = {0, 1, 2, 12, 13, 14, 21, 22, 23, 24, 50, 51, 52, 53, 54};
        String[] urls = {api + "h5/activity.html", api + "out.html", api + "rank", api + "float/video.html",
                api + "float/game.html", api + "xcx/a.html", api + "h5/blog.html", api + "b22", api + "b23",
                api + "b24", "/act.html", api + "h5/im.html", "/other.html?pid=3&p_name=棋牌",
                "/game.html?direction=1", api + "b54"};
        for (int i = 0; i < types.length; i++) {
            StubServer.addBanner(types[i], "类型" + types[i], urls[i]);
        }
        try {
            LiveMainActivity main = startMain();
            ViewGroup games = (ViewGroup) tapTab(main, "推荐").findViewById(R.id.rv_games);
            assertTrue(ScreenFlow.await(() -> cell(games, "类型54") != null, 10000));
            // pages of types 50, 52 and 53 are signed with the game token, 23 needs the game user
            assertTrue(WebJobsTest.until(() -> !TextUtils.isEmpty(AppApi.getInstance().getToken())
                    && AppApi.getInstance().getGameUser() != null, 10000));
            ShadowSettings.setCanDrawOverlays(true);

            assertEquals(urls[0], tap(games, 0, LiveH5WebViewActivity.class).getStringExtra("extra_url"));
            assertEquals(Uri.parse(urls[1]), tap(games, 1, null).getData());
            tap(games, 2, LiveRankingActivity.class);
            tap(games, 12, LiveVideoWebViewActivity.class);
            FloatWindowManager.getInstance().resetState();
            tap(games, 13, LiveVideoWebViewActivity.class);
            FloatWindowManager.getInstance().resetState();
            assertEquals(urls[5], tap(games, 14, LiveSmallProgramWebViewActivity.class).getStringExtra("extra_url"));
            assertTrue(tap(games, 22, LiveH5WebViewActivity.class).getStringExtra("extra_url").startsWith(api + "h5/tuijian.html"));
            tap(games, 23, MQConversationActivity.class);
            tap(games, 24, LiveNoticeActivity.class);
            assertEquals(AppApi.getInstance().buildUrl(urls[10]), tap(games, 50, LiveH5WebViewActivity.class).getStringExtra("extra_url"));
            assertTrue(tap(games, 51, LiveH5WebViewActivity.class).getStringExtra("extra_url").startsWith(urls[11] + "?key="));
            assertEquals("棋牌", tap(games, 52, LiveH5WebViewActivity.class).getStringExtra("title_text"));
            tap(games, 54, LiveGameCenterActivity.class);
            // no chips: the game asks first; 继续游戏 plays it anyway
            cell(games, "类型53").performClick();
            assertTrue(WebJobsTest.until(() -> showing(SweetAlertDialog.class) != null, 10000));
            showing(SweetAlertDialog.class).findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
            assertEquals(1, WebJobsTest.started(LiveGameActivity.class.getName()).getIntExtra("extra_is_hengping", 0));

            cell(games, "类型21").performClick();
            LiveMainBlogView blog = (LiveMainBlogView) shown((ViewGroup) main.findViewById(R.id.fl_main_content));
            assertEquals(urls[6], shadowOf(find(blog, WebView.class)).getLastLoadedUrl());
        } finally {
            StubServer.clearBanners();
            FloatWindowManager.getInstance().resetState();
        }
    }

    /** Taps the operator's banner of that type in the grid; the screen it opens (of the class, if given). */
    private static Intent tap(ViewGroup games, int type, Class<? extends Activity> screen) throws Exception {
        drain();
        cell(games, "类型" + type).performClick();
        if (screen != null) {
            return WebJobsTest.started(screen.getName());
        }
        shadowOf(Looper.getMainLooper()).idle();
        return next();
    }

    // ---- search users and follow ----

    @Test
    public void aSearchedUserCanBeFollowedAndTheirHomePageOpened() throws Exception {
        Host star = newUser("搜索", 2);
        LiveMainActivity main = startMain();
        main.findViewById(R.id.iv_search).performClick();
        Activity search = StartAccountTest.follow(main);
        assertEquals(LiveSearchUserActivity.class, search.getClass());
        ((LiveSongSearchView) search.findViewById(R.id.sv_song)).getEtInput().setText(star.nick);
        ViewGroup results = (ViewGroup) search.findViewById(R.id.lv_search_result);
        assertTrue(ScreenFlow.await(() -> cell(results, star.nick) != null, 10000));

        TextView followButton = (TextView) cell(results, star.nick).findViewById(R.id.cb_focus);
        assertEquals("关注", followButton.getText().toString());
        followButton.performClick();
        assertTrue(ScreenFlow.await(followButton::isSelected, 10000));

        cell(results, star.nick).performClick();
        Activity home = StartAccountTest.follow(search);
        assertEquals(LiveUserHomeActivity.class, home.getClass());
        assertEquals(star.userId, home.getIntent().getStringExtra("extra_user_id"));
        assertTrue(ScreenFlow.await(() -> home.findViewById(R.id.tv_follow).isSelected(), 10000));
    }

    // ---- follow and fans lists ----

    @Test
    public void myFollowListAndTheirFansListShowAFollowUntilUnfollowed() throws Exception {
        Host star = newUser("关注", 1);
        LiveMainActivity main = startMain();
        String myNick = UserInfoCache.getUserInfo().getNick_name();
        Capture<BaseActModel> follow = new Capture<BaseActModel>() {
        };
        LiveApi.requestFollow(star.userId, 0, follow);
        follow.await();

        Activity fans = StartAccountTest.follow(ScreenFlow.start(
                new Intent(main, LiveUserHomeActivity.class).putExtra("extra_user_id", star.userId)));
        fans.findViewById(R.id.ll_my_fans).performClick();
        fans = StartAccountTest.follow(fans);
        assertEquals(LiveMyFocusActivity.class, fans.getClass());
        ViewGroup fanList = (ViewGroup) fans.findViewById(R.id.lv_content);
        assertTrue(ScreenFlow.await(() -> cell(fanList, myNick) != null, 10000));

        main.findViewById(R.id.tab_me).performClick();
        main.getPersonalCenterView().findViewById(R.id.tv_follows).performClick();
        LiveFocusFollowBaseActivity mine = (LiveFocusFollowBaseActivity) StartAccountTest.follow(main);
        assertEquals(LiveFollowActivity.class, mine.getClass());
        ViewGroup list = (ViewGroup) mine.findViewById(R.id.lv_content);
        assertTrue(ScreenFlow.await(() -> cell(list, star.nick) != null, 10000));
        TextView button = (TextView) cell(list, star.nick).findViewById(R.id.cb_focus);
        button.performClick();
        assertTrue(ScreenFlow.await(() -> !button.isSelected(), 10000));

        mine.getPullToRefreshViewWrapper().startRefreshing();
        assertTrue(ScreenFlow.await(() -> cell(list, star.nick) == null, 10000));
    }

    // ---- helpers ----

    /** A host who logged in on its own device, is activated and has a live room open. */
    static class Host {
        String userId, nick;
        int roomId;
    }

    static class Capture<T> extends BaseApiCallback<T> {
        volatile T model;
        volatile boolean failed;

        @Override
        protected void onSuccess(ApiResponse response) {
            model = actModel;
        }

        @Override
        protected void onError(ApiResponse response) {
            failed = true;
        }

        T await() throws InterruptedException {
            assertTrue("no answer in time", ScreenFlow.await(() -> model != null || failed, 10000));
            assertFalse("request failed", failed);
            return model;
        }
    }

    /** Logs a new device in through the API; the session is the NetClient's until the next login. */
    static String loginNewDevice() throws Exception {
        Capture<AppEncryptActModel> config = new Capture<AppEncryptActModel>() {
        };
        LiveApi.requestEncryptConfig(config);
        EncryptConfigLoader.applyEncryptConfig(config.await());
        AppConfig.setDeviceId(UUID.randomUUID().toString());
        Capture<App_do_loginActModel> login = new Capture<App_do_loginActModel>() {
        };
        LiveApi.requestLogin(null, null, login);
        return login.await().getUser_info().getUser_id();
    }

    /** Buys an activation for the session's user; the stand-in settles it as paid. */
    static void activateMe() throws Exception {
        Capture<AppActivatePayPurchaseActModel> rules = new Capture<AppActivatePayPurchaseActModel>() {
        };
        LiveApi.requestActivatePurchase(rules);
        rules.await();
        Capture<AppActivatePayPayActModel> order = new Capture<AppActivatePayPayActModel>() {
        };
        LiveApi.requestActivatePay(rules.model.getPay_list().get(0).getId(), rules.model.getRule_list().get(0).getId(), order);
        assertTrue(StubServer.settleOrder(Uri.parse(order.await().getPay().getUrl()).getQueryParameter("order_id")));
    }

    static Host newUser(String nick, int sex) throws Exception {
        String device = AppConfig.getDeviceId();
        Host h = new Host();
        h.nick = nick + UUID.randomUUID().toString().substring(0, 6);
        h.userId = loginNewDevice();
        Capture<BaseActModel> save = new Capture<BaseActModel>() {
        };
        NetClient.getInstance().enqueue(new ApiResult("app", "user_save").put("nick_name", h.nick).put("sex", sex), save);
        assertTrue(save.await().isOk());
        AppConfig.setDeviceId(device);
        return h;
    }

    /** A new activated user who opens a live room; the session stays the host's until the next login. */
    static Host openRoom(String nick, int sex, String city, int classifiedId) throws Exception {
        Host h = newUser(nick, sex);
        activateMe();
        Capture<Video_add_videoActModel> created = new Capture<Video_add_videoActModel>() {
        };
        LiveApi.requestCreateLive("", nick, classifiedId, 0, city, "", "", 1, 0, created);
        h.roomId = created.await().getRoom_id();
        assertTrue(h.roomId > 0);
        return h;
    }

    /** Buys the largest diamond package (settled as paid) and sends gifts worth the given diamonds. */
    static void giftDiamonds(int roomId, int diamonds) throws Exception {
        Capture<App_rechargeActModel> info = new Capture<App_rechargeActModel>() {
        };
        LiveApi.requestRechargeInfo(info);
        PayItemModel channel = info.await().getPay_list().get(0);
        RuleItemModel rule = channel.getRule_list().get(channel.getRule_list().size() - 1);
        Capture<App_payActModel> pay = new Capture<App_payActModel>() {
        };
        LiveApi.requestPay(UserInfoCache.getUserId(), channel.getId(), rule.getId(), rule.getMoney(), pay);
        assertTrue(StubServer.settleOrder(Uri.parse(pay.await().getPay().getUrl()).getQueryParameter("order_id")));
        Capture<App_propActModel> props = new Capture<App_propActModel>() {
        };
        LiveApi.requestPropList(props);
        LiveGiftModel cheapest = null;
        for (PropGiftListModel tab : props.await().getList()) {
            for (LiveGiftModel g : tab.getList()) {
                cheapest = cheapest == null || g.getDiamonds() < cheapest.getDiamonds() ? g : cheapest;
            }
        }
        Capture<BaseActModel> sent = new Capture<BaseActModel>() {
        };
        NetClient.getInstance().enqueue(LiveApi.requestSendGift(cheapest.getId(), 1,
                (int) (diamonds / cheapest.getDiamonds()), roomId), sent);
        assertTrue(sent.await().isOk());
    }

    /** Starts the app on a device that is logged in nowhere (the hosts' sessions are dropped). */
    static LiveMainActivity startMain() throws Exception {
        NetClient.getInstance().clearCookies();
        return (LiveMainActivity) StartAccountTest.startApp();
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void drain() {
        while (next() != null) {
            // screens asked for before the step under test
        }
    }

    /** The home page shown in the home tab's pager. */
    static View page(LiveMainActivity main) {
        ViewPager pager = (ViewPager) main.getHomeView().findViewById(R.id.vpg_content);
        return (View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** Taps the home tab titled title and returns the page it shows. */
    static View tapTab(LiveMainActivity main, String title) {
        ViewGroup tabs = (ViewGroup) main.getHomeView().findViewById(R.id.ll_tabs);
        View tab = cell(tabs, title);
        assertNotNull("no tab " + title, tab);
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page(main);
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T showing(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return (T) d;
            }
        }
        return null;
    }

    static View shown(ViewGroup parent) {
        View found = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertNull("two pages shown", found);
                found = parent.getChildAt(i);
            }
        }
        assertNotNull("no page shown", found);
        return found;
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row or cell of a list (laid out for the purpose) that shows the given text, or null. */
    static View cell(ViewGroup list, String text) {
        if (list instanceof AbsListView || list instanceof RecyclerView) {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 4000);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
