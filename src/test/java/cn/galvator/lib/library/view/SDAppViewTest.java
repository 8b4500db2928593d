package cn.galvator.lib.library.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * An app view hears the resume/pause/destroy of its own activity only, and nothing after that
 * activity is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class SDAppViewTest {

    private static class RecordingView extends SDAppView {
        final List<String> events = new ArrayList<>();

        RecordingView(Activity activity) {
            super(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            events.add("resumed");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            super.onActivityPaused(activity);
            events.add("paused");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            events.add("destroyed");
        }
    }

    @Test
    public void followsOnlyItsOwnActivity() {
        ActivityController<Activity> own = Robolectric.buildActivity(Activity.class).create().start();
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).create().start();
        RecordingView view = new RecordingView(own.get());
        assertSame(own.get(), view.getActivity());

        own.resume();
        other.resume().pause().stop().destroy();
        own.pause().stop().destroy();
        assertEquals("[resumed, paused, destroyed]", view.events.toString());

        Robolectric.buildActivity(Activity.class).create().start().resume().pause();
        assertEquals(3, view.events.size());
    }
}
