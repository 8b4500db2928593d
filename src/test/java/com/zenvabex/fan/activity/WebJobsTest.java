package com.zenvabex.fan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cf.ipig.app.AppApi;
import cn.galvator.lib.cache.DiskCache;
import cn.galvator.lib.library.util.Md5Util;

import com.sunday.eventbus.SDEventManager;
import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.CommonConstants;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.api.PaymentLauncher;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.appview.LiveFloatButtonView;
import com.zenvabex.fan.bean.RechargeRefreshEvent;
import com.zenvabex.fan.floatwindow.FloatWindowManager;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.MyFollowCache;
import com.zenvabex.fan.manager.PatternDotCache;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.App_payActModel;
import com.zenvabex.fan.model.LiveBannerModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.navigation.LiveBannerRouter;
import com.zenvabex.fan.pay.PayCallback;
import com.zenvabex.fan.stubserver.StubServer;
import com.zenvabex.fan.view.webview.VideoEnabledWebView;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/**
 * Games, notices, web pages and their JS bridges, mini-program, float window, web pay and blog,
 * from the main screen against the stand-in servers. Page JavaScript does not run here: a
 * test calls the bridges as the page would (DSBridge's _dsbridge.call, or window.app).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class WebJobsTest {

    private Activity main;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
        // the operator's banners for the game centre, a game and the notices (the recommend tab shows them)
        StubServer.addBanner(54, "类型54", StubServer.apiUrl() + "b54");
        StubServer.addBanner(53, "类型53", "/game.html?direction=1");
        StubServer.addBanner(24, "类型24", StubServer.apiUrl() + "b24");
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
    public void signIn() throws Exception {
        CommonConstants.DEFAULT_INDEX = CommonConstants.DEFAULT_ZERO;
        CommonConstants.DEFAULT_FLAG = "0";
        App.getInstance().logoutToLogin(false, null);
        PatternDotCache.clearPatternDot();
        AppConfig.setGestureCipherEnabled(false);
        AppConfig.setDeviceId(UUID.randomUUID().toString());
        main = StartAccountTest.startApp();
        assertEquals(LiveMainActivity.class, main.getClass());
        assertTrue(until(() -> !android.text.TextUtils.isEmpty(AppApi.getInstance().getToken()) && AppApi.getInstance().getGameUser() != null, 10000));
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drop the screens the start asked for
        }
    }

    // ---- game lobby ----

    @Test
    public void lobbyShowsTheGameBalanceAndLoadsTheLobbyPage() throws Exception {
        settle(gameOrder());
        tapBanner(54);
        Activity lobby = ScreenFlow.start(started(LiveGameCenterActivity.class.getName()));
        TextView money = (TextView) lobby.findViewById(R.id.tv_money);
        assertTrue(money.getText().toString(), until(() -> "¥ 100.00".equals(money.getText().toString()), 10000));
        WebView page = webIn(lobby.findViewById(R.id.fl_webview));
        assertTrue(until(() -> loaded(page).startsWith(StubServer.gameUrl() + "/game.html?token=" + AppApi.getInstance().getToken()), 10000));
        assertTrue(loaded(page).contains("key="));
    }

    // ---- play an H5 game ----

    @Test
    public void aGameBannerOpensTheGameAndItsCloseLinkLogsOut() throws Exception {
        settle(gameOrder());
        String token = AppApi.getInstance().getToken();
        tapBanner(53);
        Intent intent = started(LiveGameActivity.class.getName());
        assertEquals(1, intent.getIntExtra("extra_is_hengping", 0));
        assertTrue(intent.getStringExtra("extra_url").endsWith("/game.html?direction=1&token=" + token));
        Activity game = ScreenFlow.start(intent);
        WebView web = webIn(game.findViewById(R.id.fl_content));
        assertEquals(intent.getStringExtra("extra_url"), loaded(web));
        assertFalse(ShadowToast.showedToast("获取游戏信息失败，请重试"));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, StubServer.gameUrl() + "/close_game.html?r=1");
        assertTrue(until(game::isFinishing, 10000));
        assertEquals(403, post(StubServer.gameUrl() + "/game_api/get_game_info", "token=" + token));
    }

    @Test
    public void theLobbyPageStartsAGameAfterSuggestingToBindAPhone() throws Exception {
        tapBanner(54);
        Activity lobby = ScreenFlow.start(started(LiveGameCenterActivity.class.getName()));
        WebView page = webIn(lobby.findViewById(R.id.fl_webview));
        String url = StubServer.gameUrl() + "/play.html?id=8";
        call(page, "app.IntoGameUrl", "{\"data\":\"" + url + "\",\"is_hengping\":0,\"code\":0}");
        // the device account has no phone: "继续游戏" goes on to the game
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        Intent game = started(LiveGameActivity.class.getName());
        assertEquals(url, game.getStringExtra("extra_url"));
        assertEquals(0, game.getIntExtra("extra_is_hengping", 1));
    }

    // ---- game sub-hall from the lobby page ----

    @Test
    public void theLobbyPageOpensASubHallThatClosesOnBack() throws Exception {
        tapBanner(54);
        Activity lobby = ScreenFlow.start(started(LiveGameCenterActivity.class.getName()));
        WebView page = webIn(lobby.findViewById(R.id.fl_webview));
        call(page, "app.GotoGameListByPid", "{\"data\":\"?pid=3\",\"p_name\":\"棋牌\"}");
        Intent intent = started(LiveH5WebViewActivity.class.getName());
        assertEquals("棋牌", intent.getStringExtra("title_text"));
        assertEquals(StubServer.gameUrl() + "/other.html?pid=3&p_name=棋牌&token=" + AppApi.getInstance().getToken(),
                intent.getStringExtra("extra_url"));
        Activity hall = ScreenFlow.start(intent);
        WebView web = webIn(hall.findViewById(R.id.cus_webview));
        assertTrue(until(() -> intent.getStringExtra("extra_url").equals(loaded(web)), 5000));
        hall.findViewById(R.id.view_back).performClick();
        assertTrue(hall.isFinishing());
    }

    // ---- notices and mails ----

    @Test
    public void readingNoticesAndMailsMarksThemReadAtTheNoticeServer() throws Exception {
        settle(gameOrder()); // the paid order leaves a mail
        tapBanner(24);
        LiveNoticeActivity notices = (LiveNoticeActivity) ScreenFlow.start(started(LiveNoticeActivity.class.getName()));
        assertTrue(until(() -> notices.items.size() == 2 && notices.items.get(1).getUn_read_count() == 1, 10000));
        assertEquals(1, notices.items.get(0).getUn_read_count());

        for (int row = 0; row < 2; row++) {
            notices.listView.performItemClick(null, row, row);
            LiveNoticeListActivity list = (LiveNoticeListActivity) ScreenFlow.start(started(LiveNoticeListActivity.class.getName()));
            assertTrue(until(() -> !list.noticeItems.isEmpty() && list.noticeItems.get(0).unread, 10000));
            list.finish();
        }
        assertTrue(until(() -> {
            notices.loadNoticeCount();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return notices.items.get(0).getUn_read_count() == 0 && notices.items.get(1).getUn_read_count() == 0;
        }, 10000));
    }

    // ---- an H5 page with the app's JS bridges ----

    @Test
    public void pageDataCallsReachTheAppAndTheStandIn() throws Exception {
        WebView web = openPage("h5/data.html");
        UserModel user = UserInfoCache.getUserInfo();
        assertEquals(user.getUser_id(), new JSONObject(data(call(web, "app.getAppUserInfo", "{}"))).getString("user_id"));
        assertEquals(String.valueOf(user.getDiamonds()), data(call(web, "app.getDiamondnum", "{}")));
        assertTrue(data(call(web, "app.getLiveList", "{}")).startsWith("["));

        assertEquals("1", data(call(web, "app.guanzhu", "{\"user_id\":\"100001\"}")));
        assertTrue(until(() -> {
            MyFollowCache.syncMyFollow();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return data(call(web, "app.getGuanzhuList", "{}")).contains("100001");
        }, 10000));

        call(web, "app.toAppConfigList", "{\"pic_max_filesize\":5,\"video_max_filesize\":20,\"video_max_seconds\":15}");
        assertEquals(15, ((LiveH5WebViewActivity) web.getContext()).webView.jsBridge.getVideoMaxSeconds());
        call(web, "app.updataSelfNum", "{\"count\":7}");
        assertEquals(7, DiskCache.open("general").getInt("blognum", 0));

        String answer = String.valueOf(bridgeCall(web, "app.getNewSessionKey", "{\"data\":{},\"_dscbstub\":\"cb7\"}"));
        assertTrue(answer, answer.contains("\"code\":0"));
        assertTrue(until(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("cb7(")
                && String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("%22data%22%3A%22"), 10000));
    }

    @Test
    public void pageNavigationCallsOpenTheAppsScreens() throws Exception {
        WebView web = openPage("h5/nav.html");
        call(web, "app.jumpMainPage", "{\"user_id\":\"100002\"}");
        assertEquals("100002", started(LiveUserHomeActivity.class.getName()).getStringExtra("extra_user_id"));
        call(web, "app.toRechargePanel", "{}");
        started(LiveRechargeDiamondsActivity.class.getName());
        call(web, "app.toGameRecharge", "{\"type\":2}");
        started(LiveRechargeGameActivity.class.getName());
        call(web, "app.toVipPanel", "{}");
        started(LiveRechargeVipActivity.class.getName());
        String ad = StubServer.apiUrl() + "h5/ad.html";
        call(web, "app.jumptoAdLink", "{\"url\":\"" + ad + "\",\"url_type\":0}");
        assertEquals(ad, started(LiveH5WebViewActivity.class.getName()).getStringExtra("extra_url"));
        call(web, "app.jumptoLiveRoom", "{\"user_id\":\"100003\"}");
        assertTrue(until(() -> "主播不在直播中".equals(ShadowToast.getTextOfLatestToast()), 10000));
        call(web, "join_live", "\"{\\\"roomId\\\":4321}\"");
        Intent room = started(AppConfig.VIEWER_ACTIVITY);
        assertEquals(4321, room.getIntExtra(AppConfig.EXTRA_ROOM_ID, 0));

        call(web, "app.TryIntoGame", "{}");
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        call(web, "app.FailIntoGame", "{}");
        assertTrue(until(() -> "游戏加载异常，请重试.".equals(ShadowToast.getTextOfLatestToast()), 5000));

        call(web, "app.appFullScreen", "{\"action\":true}");
        assertEquals(View.GONE, main.findViewById(R.id.view_bottom).getVisibility());
        call(web, "app.appFullScreen", "{\"action\":false}");
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_bottom).getVisibility());

        call(web, "app.closeForm", "{}");
        assertTrue(((Activity) web.getContext()).isFinishing());
    }

    @Test
    public void pageSystemCallsUseTheDevice() throws Exception {
        WebView web = openPage("h5/system.html");
        call(web, "system.copyString", "\"邀请码 42\"");
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        File dir = Environment.getExternalStorageDirectory();
        int before = jpgs(dir);
        String png = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
        assertEquals("true", data(call(web, "system.saveWebImage", "\"" + png + "\"")));
        assertEquals(before + 1, jpgs(dir));

        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
        JSONObject battery = new JSONObject(call(web, "system.getSystemBattery", null)).getJSONObject("data");
        assertEquals(45, battery.getInt("level"));

        String cached = "http://127.0.0.1/files/a.png";
        String missing = "http://127.0.0.1/files/b.png";
        File file = app.ui.FileCacheUtil.getCacheFile(app(), java.net.URI.create(cached));
        file.getParentFile().mkdirs();
        file.createNewFile();
        assertEquals("[\"" + missing.replace("/", "\\/") + "\"]",
                data(call(web, "system.CheckFileState", "\"[\\\"" + cached + "\\\",\\\"" + missing + "\\\"]\"")));

        call(web, "system.jsCallShowToast", "\"已复制\"");
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("1", data(call(web, "system.getAPNType", null)));

        call(web, "system.CallExit", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((Activity) web.getContext()).isFinishing());
    }

    // ---- upload from a web page ----

    @Test
    public void aFileChosenFromTheGalleryIsHandedBackToThePage() throws Exception {
        WebView web = openPage("h5/upload.html");
        Activity page = (Activity) web.getContext();
        List<Uri> handed = chooseFile(web, 1);

        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/12");
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(1, handed.size());
        assertEquals(photo, handed.get(0));
    }

    @Test
    public void aCameraShotHandsBackItsFileAfterAnAlbumPickWasCancelledAndNoneWhenCancelled() throws Exception {
        WebView web = openPage("h5/upload.html");
        Activity page = (Activity) web.getContext();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // a device's storage: mounted, and the app's external files lie under its root
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File files = app().getExternalFilesDir(null);   // <root>/Android/data/<package>/files
        ShadowEnvironment.setExternalStorageDirectory(files.getParentFile().getParentFile().getParentFile().getParentFile().toPath());
        ((LiveH5WebViewActivity) page).webView.setEnableEasyPhotos(true);
        List<Uri> album = chooseFile(web, 1);
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(1, album.size());

        List<Uri> shot = chooseFile(web, 0);
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shot.get(0));

        List<Uri> cancelled = chooseFile(web, 0);
        camera = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals(Uri.fromFile(new File("")), cancelled.get(0));
    }

    /** Opens the page's file chooser for images and taps the option at index; returns what the page is handed. */
    private static List<Uri> chooseFile(WebView web, int option) {
        final List<Uri> handed = new ArrayList<>();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                for (Uri uri : value) {
                    handed.add(uri);
                }
            }
        }, new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        });
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ViewGroup options = (ViewGroup) popup.getContentView().findViewById(cn.galvator.lib.R.id.layout_popup_add);
        options.getChildAt(option).findViewById(cn.galvator.lib.R.id.btn_popup_option).performClick();
        return handed;
    }

    // ---- mini-program page ----

    @Test
    public void miniProgramGetsSignedUserInfoAndHearsThePayResult() throws Exception {
        String base = StubServer.apiUrl() + "mp/";
        LiveBannerModel banner = banner(14, base);
        banner.setMontage(1);
        LiveBannerRouter.openBanner(banner, main);
        Activity program = ScreenFlow.start(started(LiveSmallProgramWebViewActivity.class.getName()));
        VideoEnabledWebView web = (VideoEnabledWebView) program.findViewById(R.id.webview);
        String url = loaded(web);
        assertTrue(url, url.startsWith(base + "index.html?appinfo="));
        Uri uri = Uri.parse(url);
        String info = new String(android.util.Base64.decode(uri.getQueryParameter("appinfo"), 0), StandardCharsets.UTF_8);
        UserModel user = UserInfoCache.getUserInfo();
        assertTrue(info, info.startsWith("name=" + user.getNick_name() + "&tm=") && info.endsWith("&uid=" + user.getUser_id()));
        assertEquals(Md5Util.md5(info + "YOUR_SIGN_KEY"), uri.getQueryParameter("sign"));

        // the page starts a payment; the billing stand-in answers unpaid (3)
        Object bridge = shadowOf(web).getJavascriptInterface("app");
        bridge.getClass().getMethod("pay_sdk", String.class).invoke(bridge, "{\"pay_sdk_type\":\"alipay\"}");
        assertTrue(until(() -> "js_pay_sdk(3)".equals(shadowOf(web).getLastEvaluatedJavascript()), 5000));
    }

    // ---- float window ----

    @Test
    public void aFloatBannerKeepsThePageBehindADraggableButton() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        FloatWindowManager.getInstance().resetState();
        String url = StubServer.apiUrl() + "float/video.html";
        LiveBannerRouter.openBanner(banner(12, url), main);
        Activity page = ScreenFlow.start(started(LiveVideoWebViewActivity.class.getName()));
        assertEquals(url, loaded(FloatWindowManager.getInstance().getVideoWebView().getWebView()));

        View button = floatButton().findViewById(R.id.btn_float);
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_hide).performClick();
        assertTrue(page.isFinishing());
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_home_page).performClick();
        started(LiveVideoWebViewActivity.class.getName());
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_close).performClick();
        assertEquals(null, FloatWindowManager.getInstance().getVideoWebView());
    }

    // ---- pay in a web page ----

    @Test
    public void anOrderWithAPayUrlOpensThePayPageAndClosingItAsksForARefresh() throws Exception {
        App_payActModel order = gameOrder();
        final List<String> results = new ArrayList<>();
        PaymentLauncher.startPay(order, main, new PayCallback() {
            public void onSuccess() { results.add("success"); }
            public void onDealing() { results.add("dealing"); }
            public void onFail() { results.add("fail"); }
            public void onCancel() { results.add("cancel"); }
            public void onNetworkError() { results.add("network"); }
            public void onOther() { results.add("other"); }
        });
        assertEquals("[dealing]", results.toString());
        Intent intent = started(LivePayWebViewActivity.class.getName());
        ActivityController<LivePayWebViewActivity> controller = Robolectric.buildActivity(LivePayWebViewActivity.class, intent).setup();
        WebView web = (WebView) controller.get().findViewById(R.id.cus_webview);
        assertEquals(order.getPay().getUrl(), loaded(web));

        RefreshListener listener = new RefreshListener();
        SDEventManager.register(listener);
        try {
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, listener.refreshes);
        } finally {
            SDEventManager.unregister(listener);
        }
    }

    public static class RefreshListener {
        int refreshes;

        public void onEventMainThread(RechargeRefreshEvent event) {
            refreshes++;
        }
    }

    // ---- blog feed ----

    @Test
    public void theBlogTabShowsTheBlogPageAndItsCountReachesTheMeTab() throws Exception {
        ((LiveMainActivity) main).selectTab(1);
        WebView web = webIn(((LiveMainActivity) main).getBlogView());
        assertTrue(until(() -> loaded(web).startsWith(StubServer.ximUrl() + "?key="), 5000));
        call(web, "app.updataSelfNum", "{\"count\":3}");
        ((LiveMainActivity) main).selectTab(4);
        TextView count = (TextView) main.findViewById(R.id.tv_blog_num);
        assertTrue(until(() -> "3".equals(count.getText().toString()), 10000));
    }

    // ---- helpers ----

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper, moving its clock on, until the condition holds. */
    static boolean until(ScreenFlow.Condition condition, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.met()) {
                return true;
            }
            Thread.sleep(20);
        }
        return condition.met();
    }

    /** The next started screen of the given class (others started meanwhile are skipped). */
    static Intent started(String className) throws InterruptedException {
        final Intent[] found = new Intent[1];
        until(() -> {
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && className.equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, 10000);
        assertNotNull("not started: " + className, found[0]);
        return found[0];
    }

    /** Taps the operator's banner of that type on the main screen's recommend tab. */
    private void tapBanner(int type) throws InterruptedException {
        ViewGroup games = (ViewGroup) HomeJobsTest.tapTab((LiveMainActivity) main, "推荐").findViewById(R.id.rv_games);
        assertTrue(ScreenFlow.await(() -> HomeJobsTest.cell(games, "类型" + type) != null, 10000));
        HomeJobsTest.cell(games, "类型" + type).performClick();
    }

    static LiveBannerModel banner(int type, String url) {
        LiveBannerModel banner = new LiveBannerModel();
        banner.setType(type);
        banner.setUrl(url);
        return banner;
    }

    private WebView openPage(String path) throws Exception {
        LiveBannerRouter.openBanner(banner(0, StubServer.apiUrl() + path), main);
        Activity page = ScreenFlow.start(started(LiveH5WebViewActivity.class.getName()));
        WebView web = webIn(page.findViewById(R.id.cus_webview));
        assertTrue(until(() -> loaded(web).endsWith(path), 5000));
        return web;
    }

    static WebView webIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = webIn(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String loaded(WebView web) {
        return String.valueOf(shadowOf(web).getLastLoadedUrl());
    }

    /** What a page's dsBridge.call(method, arg) sends to the app; arg is JSON, null for none. */
    static String call(WebView web, String method, String argJson) {
        return String.valueOf(bridgeCall(web, method, argJson == null ? "{}" : "{\"data\":" + argJson + "}"));
    }

    static Object bridgeCall(WebView web, String method, String args) {
        try {
            Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
            Method call = bridge.getClass().getMethod("call", String.class, String.class);
            call.setAccessible(true);
            Object answer = call.invoke(bridge, method, args);
            shadowOf(Looper.getMainLooper()).idle();
            return answer;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String data(String answer) {
        try {
            JSONObject o = new JSONObject(answer);
            assertEquals(answer, 0, o.getInt("code"));
            return String.valueOf(o.get("data"));
        } catch (org.json.JSONException e) {
            throw new AssertionError(answer, e);
        }
    }

    private static int jpgs(File dir) {
        String[] names = dir.list((d, name) -> name.endsWith(".jpg"));
        return names == null ? 0 : names.length;
    }

    private static LiveFloatButtonView floatButton() {
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view instanceof LiveFloatButtonView) {
                return (LiveFloatButtonView) view;
            }
        }
        throw new AssertionError("no float button on screen");
    }

    /** A chips order (100 chips) made at the stand-in as the chips recharge screen would. */
    static App_payActModel gameOrder() throws Exception {
        final App_payActModel[] order = new App_payActModel[1];
        LiveApi.requestGamePay(String.valueOf(AppApi.getInstance().getGameUser().getId()), 1, 11, 10,
                new BaseApiCallback<App_payActModel>() {
                    @Override
                    protected void onSuccess(cn.galvator.lib.http.core.response.ApiResponse response) {
                        order[0] = actModel;
                    }
                });
        assertTrue(until(() -> order[0] != null, 10000));
        return order[0];
    }

    /** The payment provider's part: only a test settles an order. */
    static void settle(App_payActModel order) {
        String url = order.getPay().getUrl();
        assertTrue(StubServer.settleOrder(url.substring(url.indexOf("order_id=") + "order_id=".length())));
    }

    static int post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        c.disconnect();
        return code;
    }
}
