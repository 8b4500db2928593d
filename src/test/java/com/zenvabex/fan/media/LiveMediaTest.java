package com.zenvabex.fan.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import cn.galvator.lib.library.util.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The broadcaster's pusher ends the live on a network loss and reports a stop once; a viewer's
 * play callback may be swapped behind the wrapper and still gets the player's events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveMediaTest {

    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pusherReportsNetworkLossAndStopsOnce() {
        LivePusher pusher = LivePusher.getInstance();
        pusher.setPusherListener(new LivePusher.PusherListener() {
            public void onPushFinished() {
                calls.add("finished");
            }

            public void onNetworkError() {
                calls.add("network");
            }
        });
        pusher.startPush("rtmp://127.0.0.1/live/5");
        assertNotNull(pusher.getLiveQualityData());

        pusher.onPushEvent(-1307, new Bundle());
        pusher.stopPush();
        pusher.stopPush();

        assertEquals(List.of("network", "finished"), calls);
        assertNull(pusher.getLiveQualityData());
        pusher.destroy();
    }

    @Test
    public void playEventsReachCallbackSetAfterStart() {
        LivePlayer player = new LivePlayer();
        PlayCallbackWrapper wrapper = new PlayCallbackWrapper();
        player.setPlayCallback(wrapper);
        player.startPlay("http://127.0.0.1/live/5.flv", 2);
        wrapper.setCallback(new LivePlayer.PlayCallback() {
            public void onPlayEvent(int event, Bundle param) {
                calls.add("event " + event);
            }

            public void onNetStatus(Bundle status) {
            }
        });

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("event 2001", "event 2004"), calls);
        player.stopPlay();
    }
}
