package com.zenvabex.fan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.CommonConstants;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.http.NetClient;
import com.zenvabex.fan.manager.PatternDotCache;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.service.AdvertDownLoadService;
import com.zenvabex.fan.stubserver.StubServer;
import com.zenvabex.fan.util.FileDirs;

import java.io.File;
import java.time.Duration;
import java.util.UUID;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Start, advert, login, gesture password and sign-out by the server, from the app's start (the manifest's launcher) against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartAccountTest {

    private static final int[] PATTERN = {0, 1, 2, 5};
    private static final int[] WRONG = {6, 7, 8, 5};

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
        // the app's singletons outlive one test: start each from a signed-out new device
        CommonConstants.DEFAULT_INDEX = CommonConstants.DEFAULT_ZERO;
        CommonConstants.DEFAULT_FLAG = "0";
        App.getInstance().logoutToLogin(false, null);
        PatternDotCache.clearPatternDot();
        AppConfig.setGestureCipherEnabled(false);
        AppConfig.setDeviceId(UUID.randomUUID().toString());
    }

    static Activity startApp() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launch);
        return ScreenFlow.follow(ScreenFlow.start(launch), 1500, 20000);
    }

    static Activity follow(Activity from) throws InterruptedException {
        return ScreenFlow.follow(from, 1500, 20000);
    }

    // ---- start ----

    @Test
    public void startLogsTheDeviceInAndReachesTheMainScreen() throws Exception {
        Activity screen = startApp();
        assertEquals(LiveMainActivity.class, screen.getClass());
        assertNotNull(UserInfoCache.getUserInfo());
        assertFalse(AppConfig.getSessionId().isEmpty());
    }

    // ---- start-up advert ----

    @Test
    public void anOperatorsAdvertIsFetchedAtOneStartAndCountsDownAtTheNext() throws Exception {
        StubServer.setAdvert(0, "7", 5, StubServer.apiUrl() + "h5/ad.html");
        try {
            assertEquals(LiveMainActivity.class, startApp().getClass());
            fetchAdverts(new File(FileDirs.getDir(RuntimeEnvironment.getApplication(), "initImg"), "7.jpg"));

            Activity ad = startApp();
            assertEquals(InitAdvertActivity.class, ad.getClass());
            TextView countDown = (TextView) ad.findViewById(R.id.tv_count_down);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            assertTrue(countDown.getText().toString(), countDown.getText().toString().startsWith("跳过"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(LiveMainActivity.class, follow(ad).getClass());
        } finally {
            StubServer.setAdvert(0, "", 0, "");
        }
    }

    /** Runs the advert download the start asked for (Robolectric starts no service) until file is on disk. */
    static void fetchAdverts(File file) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
            assertNotNull("no advert download asked for", service);
        } while (!AdvertDownLoadService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(AdvertDownLoadService.class, service).create().startCommand(0, 1);
        assertTrue(ScreenFlow.await(() -> file.length() > 0, 10000));
    }

    // ---- log out, then log in with a mobile number and code ----

    @Test
    public void logoutThenMobileLoginStoresTheSessionAndOpensTheMainScreen() throws Exception {
        Activity settings = ScreenFlow.start(new Intent(startApp(), LiveUserSettingActivity.class));
        settings.findViewById(R.id.tv_logout).performClick();
        Activity login = follow(settings);
        assertEquals(LiveMobileRegisterActivity.class, login.getClass());
        assertNull(UserInfoCache.getUserInfo());

        String mobile = "139" + (10000000 + (int) (Math.random() * 89999999));
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        login.findViewById(R.id.btn_send_code).performClick();
        assertTrue(ScreenFlow.await(() -> StubServer.verifyCode(mobile) != null, 10000));
        ((EditText) login.findViewById(R.id.et_code)).setText(StubServer.verifyCode(mobile));
        login.findViewById(R.id.tv_login).performClick();

        assertEquals(LiveMainActivity.class, follow(login).getClass());
        assertEquals(mobile, UserInfoCache.getUserInfo().getMobile());
        assertFalse(AppConfig.getSessionId().isEmpty());
    }

    @Test
    public void anEmptyOrWrongCodeIsRefused() throws Exception {
        Activity login = ScreenFlow.start(new Intent(startApp(), LiveMobileRegisterActivity.class));
        String mobile = "13700000001";
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(ScreenFlow.await(() -> "请输入验证码".equals(ShadowToast.getTextOfLatestToast()), 2000));

        login.findViewById(R.id.btn_send_code).performClick();
        assertTrue(ScreenFlow.await(() -> StubServer.verifyCode(mobile) != null, 10000));
        String wrong = StubServer.verifyCode(mobile).equals("000000") ? "111111" : "000000";
        ((EditText) login.findViewById(R.id.et_code)).setText(wrong);
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(ScreenFlow.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(LiveMobileRegisterActivity.class, follow(login).getClass());
        assertFalse(login.isFinishing());
    }

    // ---- gesture password ----

    @Test
    public void aDrawnPatternIsSavedAndLaterUnlocksTheStart() throws Exception {
        // a first drawing left without confirming is not kept
        Activity left = ScreenFlow.start(new Intent(startApp(), SettingGestureCipherActivity.class));
        draw((PatternLockView) left.findViewById(R.id.view_pattern_lock), WRONG);
        ScreenFlow.back(left);
        Activity set = ScreenFlow.start(new Intent(left, SettingGestureCipherActivity.class));
        PatternLockView lock = (PatternLockView) set.findViewById(R.id.view_pattern_lock);
        draw(lock, PATTERN);
        draw(lock, PATTERN);
        assertTrue(set.findViewById(R.id.tv_complete).isEnabled());
        set.findViewById(R.id.tv_complete).performClick();
        assertTrue(AppConfig.isGestureLockEnabled());

        Activity gate = startApp();
        assertEquals(PatternGestureCipherActivity.class, gate.getClass());
        PatternLockView gateLock = (PatternLockView) gate.findViewById(R.id.view_pattern_lock);
        draw(gateLock, WRONG);
        assertEquals(PatternGestureCipherActivity.class, follow(gate).getClass());
        draw(gateLock, PATTERN);
        assertEquals(LiveMainActivity.class, follow(gate).getClass());
    }

    @Test
    public void fiveWrongPatternsLockInputForAMinute() throws Exception {
        Activity set = ScreenFlow.start(new Intent(startApp(), SettingGestureCipherActivity.class));
        PatternLockView setLock = (PatternLockView) set.findViewById(R.id.view_pattern_lock);
        draw(setLock, PATTERN);
        draw(setLock, PATTERN);
        set.findViewById(R.id.tv_complete).performClick();

        Activity gate = startApp();
        PatternLockView lock = (PatternLockView) gate.findViewById(R.id.view_pattern_lock);
        for (int i = 0; i < 5; i++) {
            assertTrue(lock.isInputEnabled());
            draw(lock, WRONG);
        }
        assertFalse(lock.isInputEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(lock.isInputEnabled());
    }

    // ---- signed out by the server ----

    @Test
    public void anOperatorsBanSignsOutToTheLoginScreenWithTheReason() throws Exception {
        Activity main = startApp();
        // the IM socket starts its session 3 s after the main screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        String me = UserInfoCache.getUserId();
        assertTrue(ScreenFlow.await(() -> StubServer.forceLogout(me, "账号违规，已被封禁"), 10000));
        Activity login = follow(main);
        assertEquals(LiveMobileRegisterActivity.class, login.getClass());
        assertEquals("账号违规，已被封禁", ((TextView) login.findViewById(R.id.tv_login_reason)).getText().toString());
        assertNull(UserInfoCache.getUserInfo());
    }

    @Test
    public void anExpiredSessionSignsOut() throws Exception {
        Activity main = startApp();
        NetClient.getInstance().clearCookies();
        LiveApi.requestUserInfo(null);
        Activity login = follow(main);
        assertEquals(LiveMobileRegisterActivity.class, login.getClass());
        assertEquals("您的身份已过期，请重新登录。",
                ((TextView) login.findViewById(R.id.tv_login_reason)).getText().toString());
    }

    /** Drags a finger over the 3x3 grid's cells (0..8, row by row). */
    static void draw(PatternLockView view, int... cells) {
        float cw = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float ch = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        assertTrue("pattern view not laid out", cw > 0 && ch > 0);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = view.getPaddingLeft() + (cells[i] % 3) * cw + cw / 2;
            float y = view.getPaddingTop() + (cells[i] / 3) * ch + ch / 2;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
