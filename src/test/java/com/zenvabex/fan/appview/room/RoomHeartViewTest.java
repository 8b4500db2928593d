package com.zenvabex.fan.appview.room;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import cn.galvator.lib.library.LibraryManager;
import cn.galvator.lib.library.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomHeartViewTest {

    @Test
    public void eachLightRisesAHeartThatGoesAndARoomResetClearsRisingHearts() {
        AppContext.init(RuntimeEnvironment.getApplication());
        LibraryManager.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoomHeartView view = new RoomHeartView(activity);
        activity.setContentView(view);

        view.addHeart("heart0");
        view.addHeart(null);
        assertEquals(2, view.getChildCount());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, view.getChildCount());

        // a room switch resets the view while a heart still rises; its end finds it gone
        view.addHeart("heart0");
        view.onReset();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, view.getChildCount());
    }
}
