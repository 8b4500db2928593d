package com.andrognito.patternlockview;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Dragging a finger over the dots reports the drawn pattern on lifting it: dot ids row * 3 + column, with a
 * dot lying straight between two picked ones filled in; with input disabled nothing is drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class PatternLockViewTest {

    private final List<String> calls = new ArrayList<>();
    private String completed;

    private PatternLockView newView() {
        final PatternLockView view = new PatternLockView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        view.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
                calls.add("started");
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                completed = PatternLockUtils.patternToString(view, pattern);
                calls.add("complete");
            }

            @Override
            public void onCleared() {
                calls.add("cleared");
            }
        });
        return view;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void reportsDrawnPattern() {
        PatternLockView view = newView();
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_MOVE, 250, 50);
        touch(view, MotionEvent.ACTION_MOVE, 250, 250);
        touch(view, MotionEvent.ACTION_MOVE, 150, 250);
        touch(view, MotionEvent.ACTION_UP, 150, 250);

        assertEquals("012587", completed);
        assertEquals("started", calls.get(0));
        assertEquals("complete", calls.get(calls.size() - 1));

        view.clearPattern();
        assertEquals(0, view.getPattern().size());
    }

    @Test
    public void disabledInputDrawsNothing() {
        PatternLockView view = newView();
        view.setInputEnabled(false);
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_MOVE, 250, 50);
        touch(view, MotionEvent.ACTION_UP, 250, 50);

        assertEquals(null, completed);
        assertEquals(0, calls.size());
    }
}
