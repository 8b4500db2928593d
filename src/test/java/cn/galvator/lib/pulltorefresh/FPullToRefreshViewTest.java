package cn.galvator.lib.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A refresh started from the header or the footer reaches the callback on its side once, and
 * lasts until stopRefreshing.
 */
@RunWith(RobolectricTestRunner.class)
public class FPullToRefreshViewTest {

    @Test
    public void refreshReachesTheCallbackOfItsSide() {
        FPullToRefreshView view = new FPullToRefreshView(RuntimeEnvironment.getApplication());
        List<String> calls = refreshes(view);

        view.startRefreshingFromHeader();
        view.startRefreshingFromFooter();
        assertTrue(view.isRefreshing());
        assertEquals(1, calls.size());
        assertEquals("header", calls.get(0));

        view.stopRefreshing();
        assertFalse(view.isRefreshing());
        view.startRefreshingFromFooter();
        assertEquals("footer", calls.get(1));
        assertFalse(view.isRefreshingFromHeader());
    }

    @Test
    public void aPullOverContentThatTakesNoTouchesRefreshesOnlyFromASideTheModeAllows() {
        FPullToRefreshView view = new FPullToRefreshView(RuntimeEnvironment.getApplication());
        List<String> calls = refreshes(view);
        view.addView(new View(RuntimeEnvironment.getApplication()), new ViewGroup.LayoutParams(720, 1280));
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        view.setMode(FPullToRefreshView.Mode.PULL_FROM_FOOTER);

        pull(view, 400);
        assertFalse(view.isRefreshing());
        pull(view, -400);
        assertEquals("[footer]", calls.toString());
    }

    /** The sides, "header" or "footer", that the view's refreshes come from, in order. */
    private static List<String> refreshes(FPullToRefreshView view) {
        final List<String> calls = new ArrayList<>();
        view.setOnRefreshCallback(new FPullToRefreshView.OnRefreshCallback() {
            @Override
            public void onRefreshingFromHeader(FPullToRefreshView v) {
                calls.add("header");
            }

            @Override
            public void onRefreshingFromFooter(FPullToRefreshView v) {
                calls.add("footer");
            }
        });
        return calls;
    }

    private static void pull(FPullToRefreshView view, int distance) {
        long t = 0;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 360, 640, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 360, 640 + distance * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 360, 640 + distance, 0));
    }
}
