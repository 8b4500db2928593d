package com.zenvabex.fan.view.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import cn.galvator.lib.pulltorefresh.FPullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshViewHandlerTest {

    private final StringBuilder calls = new StringBuilder();

    private PullToRefreshViewHandler newHandler() {
        FPullToRefreshView view = new FPullToRefreshView(RuntimeEnvironment.getApplication());
        view.addView(new TextView(RuntimeEnvironment.getApplication()));
        PullToRefreshViewHandler handler = new PullToRefreshViewHandler();
        handler.setPullToRefreshView(view);
        handler.setRefreshListener(new PullToRefreshViewHandler.RefreshListener() {
            @Override
            public void onRefresh() {
                calls.append("refresh;");
            }

            @Override
            public void onLoadMore() {
                calls.append("more;");
            }
        });
        return handler;
    }

    @Test
    public void headerCallsRefreshAndFooterCallsLoadMore() {
        PullToRefreshViewHandler handler = newHandler();
        handler.startRefreshing();
        assertTrue(handler.isRefreshing());
        handler.stopRefreshing();
        assertFalse(handler.isRefreshing());

        handler.startLoadMore();
        handler.stopRefreshing();
        assertEquals("refresh;more;", calls.toString());
    }

    @Test
    public void loadMoreStopsOnceLoadingIsComplete() {
        PullToRefreshViewHandler handler = newHandler();
        handler.setCompleteLoading(true);
        handler.startLoadMore();
        assertFalse(handler.isRefreshing());
        assertEquals(FPullToRefreshView.Mode.PULL_FROM_HEADER, handler.getPullToRefreshView().getMode());

        handler.setCompleteLoading(false);
        handler.startLoadMore();
        assertEquals("more;", calls.toString());
    }

    @Test
    public void headerModeKeepsFooterOff() {
        PullToRefreshViewHandler handler = newHandler();
        handler.setModePullFromHeader();
        assertEquals(FPullToRefreshView.Mode.PULL_FROM_HEADER, handler.getPullToRefreshView().getMode());
        handler.enablePullToRefresh();
        assertEquals(FPullToRefreshView.Mode.BOTH, handler.getPullToRefreshView().getMode());
    }
}
