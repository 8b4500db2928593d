package com.zenvabex.fan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.galvator.lib.library.common.ActivityStack;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.CommonConstants;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.manager.PatternDotCache;
import com.zenvabex.fan.service.ZipDownLoadService;
import com.zenvabex.fan.stubserver.StubServer;
import com.zenvabex.fan.util.FileDirs;

import java.io.File;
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
import org.robolectric.annotation.Config;

/**
 * A push click opens a room (also when no screen is alive), and gift, car, sticker and watermark
 * packs are downloaded and unpacked, against the stand-in servers. The viewer room screen
 * is not built here: a push ends at the app's join call, the started room intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BackgroundJobsTest {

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

    private static void click(String extra) throws Exception {
        JSONObject json = new JSONObject("{\"body\":{\"title\":\"开播了\",\"after_open\":\"go_app\"},\"extra\":" + extra + "}");
        PushAgent.getInstance(WebJobsTest.app()).getNotificationClickHandler().handleMessage(WebJobsTest.app(), new UMessage(json));
    }


    @Test
    public void aRoomPushOpensTheRoomFromTheOpenApp() throws Exception {
        StartAccountTest.startApp();
        click("{\"type\":\"0\",\"room_id\":\"2468\"}");
        Intent room = WebJobsTest.started(AppConfig.VIEWER_ACTIVITY);
        assertEquals(2468, room.getIntExtra(AppConfig.EXTRA_ROOM_ID, 0));
    }

    @Test
    public void aRoomPushWithNoScreenAliveStartsTheAppThenOpensTheRoom() throws Exception {
        StartAccountTest.startApp();
        Activity gone;
        while ((gone = ActivityStack.getInstance().getLastActivity()) != null) {
            ActivityStack.getInstance().remove(gone);
        }
        while (shadowOf(WebJobsTest.app()).getNextStartedActivity() != null) {
            // only what the click starts counts
        }
        click("{\"type\":\"0\",\"room_id\":\"1357\"}");

        // the click restarts the app; the start runs to the main screen, then the parked task joins
        List<String> screens = new ArrayList<>();
        Intent room = null;
        long end = System.currentTimeMillis() + 30000;
        while (room == null && System.currentTimeMillis() < end) {
            WebJobsTest.until(() -> false, 100);
            List<Intent> batch = new ArrayList<>();
            Intent next;
            while ((next = shadowOf(WebJobsTest.app()).getNextStartedActivity()) != null) {
                batch.add(0, next); // the latest comes first
            }
            for (Intent intent : batch) {
                screens.add(intent.getComponent().getClassName());
                if (AppConfig.VIEWER_ACTIVITY.equals(intent.getComponent().getClassName())) {
                    room = intent;
                } else if (room == null) {
                    ScreenFlow.start(intent);
                }
            }
        }
        assertNotNull("the pushed room was not opened: " + screens, room);
        assertEquals(InitActivity.class.getName(), screens.get(0));
        assertTrue(screens.toString(), screens.indexOf(LiveMainActivity.class.getName()) >= 0
                && screens.indexOf(LiveMainActivity.class.getName()) < screens.indexOf(AppConfig.VIEWER_ACTIVITY));
        assertEquals(1357, room.getIntExtra(AppConfig.EXTRA_ROOM_ID, 0));
        assertFalse(App.getInstance().isPendingTaskFor(InitActivity.class));
    }

    @Test
    public void aUrlPushOpensTheWebPage() throws Exception {
        StartAccountTest.startApp();
        String url = StubServer.apiUrl() + "h5/push.html";
        click("{\"type\":\"4\",\"url\":\"" + url + "\"}");
        assertEquals(url, WebJobsTest.started(LiveH5WebViewActivity.class.getName()).getStringExtra("extra_url"));
    }


    @Test
    public void missingPacksAreDownloadedAndUnpackedIntoTheirFolders() throws Exception {
        Activity main = StartAccountTest.startApp();
        Intent start = new Intent(main, ZipDownLoadService.class)
                .putExtra(ZipDownLoadService.EXTRA_WATER_MARK_URL, StubServer.apiUrl() + "files/watermark.png");
        Robolectric.buildService(ZipDownLoadService.class, start).create().startCommand(0, 1);

        File svga = FileDirs.getDir(main, "svga");
        File lottie = FileDirs.getDir(main, "lottie");
        File drive = FileDirs.getDir(main, "drive");
        File watermark = new File(FileDirs.getDir(main, "watermark"), "watermark.png");
        assertTrue(WebJobsTest.until(() -> new File(svga, "gift_4.svga").exists() && new File(svga, "gift_5.svga").exists()
                && new File(lottie, "gift_6.json").exists() && new File(drive, "car_1").isDirectory()
                && new File(drive, "car_2.svga").exists() && watermark.length() > 0, 20000));
        assertFalse(new File(svga, "4.zip").exists());
        assertFalse(new File(drive, "1.zip").exists());
    }

    @Test
    public void theStartAsksForThePacksWithTheWatermark() throws Exception {
        StartAccountTest.startApp();
        Intent service = shadowOf(WebJobsTest.app()).getNextStartedService();
        while (service != null && !ZipDownLoadService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(WebJobsTest.app()).getNextStartedService();
        }
        assertNotNull(service);
        assertEquals(StubServer.apiUrl() + "files/watermark.png", service.getStringExtra(ZipDownLoadService.EXTRA_WATER_MARK_URL));
    }
}
