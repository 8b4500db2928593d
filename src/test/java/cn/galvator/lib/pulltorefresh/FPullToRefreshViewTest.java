package cn.galvator.lib.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
}
