package com.zenvabex.fan.view.pulltorefresh;

import cn.galvator.lib.pulltorefresh.FPullToRefreshView;

/**
 * Drives one FPullToRefreshView: pulling from the header calls {@link RefreshListener#onRefresh()},
 * pulling from the footer calls {@link RefreshListener#onLoadMore()}; the owner calls
 * {@link #stopRefreshing()} when the work is done. Calls made before a view is attached do nothing
 * but the mode and listener are kept and applied when the view comes.
 */
public class PullToRefreshViewHandler {

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private FPullToRefreshView pullToRefreshView;
    private RefreshListener refreshListener;
    private FPullToRefreshView.Mode mode = FPullToRefreshView.Mode.BOTH;
    /** everything is loaded: pulling from the footer (load more) is off until this is cleared */
    private boolean completeLoading;

    private final FPullToRefreshView.OnRefreshCallback refreshCallback = new FPullToRefreshView.OnRefreshCallback() {
        @Override
        public void onRefreshingFromHeader(FPullToRefreshView view) {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }

        @Override
        public void onRefreshingFromFooter(FPullToRefreshView view) {
            if (refreshListener != null) {
                refreshListener.onLoadMore();
            }
        }
    };

    public void setPullToRefreshView(FPullToRefreshView view) {
        if (pullToRefreshView == view) {
            return;
        }
        if (pullToRefreshView != null) {
            pullToRefreshView.setOnRefreshCallback(null);
        }
        pullToRefreshView = view;
        if (view != null) {
            view.setMode(getEffectiveMode());
            view.setOnRefreshCallback(refreshCallback);
        }
    }

    public FPullToRefreshView getPullToRefreshView() {
        return pullToRefreshView;
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Pulling from header and footer (refresh and load more).
     */
    public void enablePullToRefresh() {
        setMode(FPullToRefreshView.Mode.BOTH);
    }

    /**
     * Pulling from the header only (refresh, no load more).
     */
    public void setModePullFromHeader() {
        setMode(FPullToRefreshView.Mode.PULL_FROM_HEADER);
    }

    public void disablePullToRefresh() {
        setMode(FPullToRefreshView.Mode.DISABLE);
    }

    /**
     * true when all pages are loaded: load more stops (footer pull and startLoadMore) until it is
     * set back to false.
     */
    public void setCompleteLoading(boolean complete) {
        this.completeLoading = complete;
        applyMode();
    }

    private void setMode(FPullToRefreshView.Mode mode) {
        this.mode = mode;
        applyMode();
    }

    private FPullToRefreshView.Mode getEffectiveMode() {
        if (!completeLoading) {
            return mode;
        }
        if (mode == FPullToRefreshView.Mode.BOTH) {
            return FPullToRefreshView.Mode.PULL_FROM_HEADER;
        }
        if (mode == FPullToRefreshView.Mode.PULL_FROM_FOOTER) {
            return FPullToRefreshView.Mode.DISABLE;
        }
        return mode;
    }

    private void applyMode() {
        if (pullToRefreshView != null) {
            pullToRefreshView.setMode(getEffectiveMode());
        }
    }

    /**
     * Shows the header refreshing and calls onRefresh.
     */
    public void startRefreshing() {
        if (pullToRefreshView != null) {
            pullToRefreshView.startRefreshingFromHeader();
        }
    }

    /**
     * Shows the footer refreshing and calls onLoadMore; does nothing while loading is complete.
     */
    public void startLoadMore() {
        if (pullToRefreshView != null && !completeLoading) {
            pullToRefreshView.startRefreshingFromFooter();
        }
    }

    public void stopRefreshing() {
        if (pullToRefreshView != null) {
            pullToRefreshView.stopRefreshing();
        }
    }

    public boolean isRefreshing() {
        return pullToRefreshView != null && pullToRefreshView.isRefreshing();
    }
}
