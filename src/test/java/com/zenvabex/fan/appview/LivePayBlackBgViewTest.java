package com.zenvabex.fan.appview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * A paid room's preview plays only for its preview time; when it ends the room is told
 * once that the preview video is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LivePayBlackBgViewTest {

    @Test
    public void previewEndsAfterItsTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LivePayBlackBgView view = new LivePayBlackBgView(activity);
        final int[] destroyed = {0};
        view.setDestroyVideoListener(new LivePayBlackBgView.DestroyVideoListener() {
            @Override
            public void onDestroyVideo() {
                destroyed[0]++;
            }
        });
        view.setPreviewPlayTime(30 * 1000);
        view.startPreview("rtmp://stand-in/live/1", null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(0, destroyed[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, destroyed[0]);

        // Nothing plays any more: stopping again reports nothing.
        view.stopPreview();
        assertEquals(1, destroyed[0]);
    }
}
