package cn.galvator.lib.library.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.galvator.lib.library.manager.ComponentRegistry;

/**
 * Once the registry is initialised, the stack follows activities as they are created, resumed and
 * destroyed, and can finish them by class.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    public static class FirstActivity extends Activity {
    }

    public static class SecondActivity extends Activity {
    }

    @Test
    public void tracksLiveActivities() {
        ComponentRegistry.getInstance().init(RuntimeEnvironment.getApplication());
        ActivityStack stack = ActivityStack.getInstance();

        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        ActivityController<SecondActivity> second = Robolectric.buildActivity(SecondActivity.class).setup();
        assertEquals(second.get(), stack.getLastActivity());
        assertTrue(stack.containsActivity(FirstActivity.class));

        // resuming the first one brings it to the top
        second.pause();
        first.pause().resume();
        assertEquals(first.get(), stack.getLastActivity());

        stack.finishActivity(SecondActivity.class);
        assertTrue(second.get().isFinishing());
        second.stop().destroy();
        assertFalse(stack.containsActivity(SecondActivity.class));
        assertEquals(first.get(), stack.getLastActivity());

        first.pause().stop().destroy();
        assertFalse(stack.containsActivity(FirstActivity.class));
    }
}
