package cn.galvator.lib.library.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * After startCountdown the button stays disabled for the disable time, ticking once a second with
 * the seconds left on it, and ignores clicks; then it is enabled again with its first text.
 */
@RunWith(RobolectricTestRunner.class)
public class SDSendValidateButtonTest {

    private int sends;
    private int ticks;

    @Test
    public void countsDownThenEnablesAgain() {
        SDSendValidateButton button = new SDSendValidateButton(RuntimeEnvironment.getApplication());
        String firstText = button.getText().toString();
        button.setmListener(new SDSendValidateButton.OnSendListener() {
            @Override
            public void onClickSend() {
                sends++;
            }

            @Override
            public void onTick() {
                ticks++;
            }
        });

        button.performClick();
        assertEquals(1, sends);

        button.setmDisableTime(3);
        button.startCountdown();
        assertFalse(button.isEnabled());
        assertTrue(button.getText().toString().contains("3"));

        button.performClick();
        assertEquals(1, sends);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ticks);
        assertEquals(2, button.getSecondsLeft());
        assertTrue(button.getText().toString().contains("2"));
        assertFalse(button.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, ticks);
        assertTrue(button.isEnabled());
        assertFalse(button.isCounting());
        assertEquals(firstText, button.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(3, ticks);
    }
}
