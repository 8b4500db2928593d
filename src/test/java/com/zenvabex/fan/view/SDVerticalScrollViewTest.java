package com.zenvabex.fan.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * In the viewer room a vertical swipe past a quarter of the height switches to the
 * previous (down) or next (up) room; a shorter one bounces back; a tap is a click.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SDVerticalScrollViewTest {

    private SDVerticalScrollView view;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new SDVerticalScrollView(activity);
        FrameLayout top = new FrameLayout(activity);
        FrameLayout middle = new FrameLayout(activity);
        FrameLayout bottom = new FrameLayout(activity);
        view.addView(top);
        view.addView(middle);
        view.addView(bottom);
        view.setTopView(top);
        view.setVerticalView(middle);
        view.setBottomView(bottom);
        view.setListenerScroll(new SDVerticalScrollView.ScrollListener() {
            @Override
            public void onScrollUp() {
                events.add("up");
                view.resetScroll();
            }

            @Override
            public void onScrollDown() {
                events.add("down");
                view.resetScroll();
            }

            @Override
            public void onBounceBack() {
                events.add("back");
                view.resetScroll();
            }

            @Override
            public void onVerticalScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            }

            @Override
            public void onHorizontalScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.add("click");
            }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 800);
    }

    private void swipe(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, fromY, 0));
        float step = (toY - fromY) / 5;
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 200, fromY + step * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 200, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void swipeFarSwitchesShortBouncesTapClicks() {
        swipe(200, 500);
        swipe(600, 200);
        swipe(400, 480);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, 400, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[down, up, back, click]", events.toString());
    }

    @Test
    public void disabledVerticalScrollNeverSwitches() {
        view.setEnableVerticalScroll(false);
        swipe(200, 600);
        assertEquals("[]", events.toString());
    }
}
