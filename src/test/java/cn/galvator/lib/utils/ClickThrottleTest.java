package cn.galvator.lib.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * A second call inside the interval is throttled; once the interval has passed it is not.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickThrottleTest {

    @Test
    public void blocksOnlyWithinInterval() {
        ClickThrottle throttle = new ClickThrottle(500);
        assertFalse(throttle.isThrottled());
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        assertTrue(throttle.isThrottled());
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertFalse(throttle.isThrottled());
    }
}
