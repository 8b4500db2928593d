package com.zenvabex.fan.livejoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenvabex.fan.AppContext;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.model.JoinLiveData;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A queued join waits while a room is still open, then opens the requested room once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class JoinLiveTaskTest {

    @Test
    public void joinWaitsUntilTheOpenRoomIsLeft() {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.getInstance().setRoomId(5);
        JoinLiveData data = new JoinLiveData();
        data.setRoomId(7);

        new JoinLiveTask(data).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(current.getApplication()).getNextStartedActivity());

        AppContext.getInstance().clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent join = shadowOf(current.getApplication()).getNextStartedActivity();
        assertEquals(AppConfig.VIEWER_ACTIVITY, join.getComponent().getClassName());
        assertEquals(7, join.getIntExtra(AppConfig.EXTRA_ROOM_ID, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(current.getApplication()).getNextStartedActivity());
    }
}
