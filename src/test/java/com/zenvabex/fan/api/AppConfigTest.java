package com.zenvabex.fan.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.content.Intent;

import com.zenvabex.fan.manager.InitDataCache;
import com.zenvabex.fan.model.Api_linkModel;
import com.zenvabex.fan.model.InitActModel;
import com.zenvabex.fan.model.LiveRoomModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * Settings the jobs rest on: a device id for login, the init data's routes and names, and
 * entering a room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppConfigTest {

    @Before
    public void setUp() {
        cn.galvator.lib.library.util.AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void deviceIdIsNeverEmptyAndStaysTheSame() {
        String id = AppConfig.getDeviceId();
        assertFalse(id.isEmpty());
        assertEquals(id, AppConfig.getDeviceId());

        AppConfig.setDeviceId("dev-1");
        assertEquals("dev-1", AppConfig.getDeviceId());
    }

    @Test
    public void initDataGivesRoutesAndNamesWithDefaults() {
        InitDataCache.saveInitData(new InitActModel());
        assertEquals("", AppConfig.getActUrl("app", "init"));
        assertEquals("钻石", AppConfig.getDiamondName());

        InitActModel init = new InitActModel();
        Api_linkModel link = new Api_linkModel();
        link.setCtl_act("app_pop_prop");
        link.setApi("http://127.0.0.1:9/gift.php");
        init.setApi_list(Collections.singletonList(link));
        init.setDiamond_name("金币");
        InitDataCache.saveInitData(init);

        assertEquals("http://127.0.0.1:9/gift.php", AppConfig.getActUrl("app", "pop_prop"));
        assertEquals("", AppConfig.getActUrl("app", "init"));
        assertEquals("金币", AppConfig.getDiamondName());
    }

    @Test
    public void joiningARoomOpensTheViewerWithItsId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomModel room = new LiveRoomModel();
        room.setRoom_id(42);
        room.setLive_image("http://127.0.0.1/cover.jpg");

        AppConfig.joinRoom(room, activity);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenvabex.fan.activity.room.LiveLayoutViewerExtendActivity", intent.getComponent().getClassName());
        assertEquals(42, intent.getIntExtra(AppConfig.EXTRA_ROOM_ID, 0));
        assertEquals("http://127.0.0.1/cover.jpg", intent.getStringExtra(AppConfig.EXTRA_LOADING_IMAGE_URL));

        room.setRoom_id(0);
        AppConfig.joinRoom(room, activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
