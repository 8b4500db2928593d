/*
 * Shows the nearby live rooms as a two-column grid with a banner header, filtered by the sex and
 * city read from LiveFilterModel. Pull-to-refresh, scroll-to-bottom and external calls all go
 * through loadData(loadMore, refresh), which picks a page from pageModel and requests it from
 * LiveApi. The response either replaces the list, replaces only the last loaded page, or appends a
 * page. The loadingMore flag keeps a second request from starting while one is in flight.
 * filterVersion makes results from requests sent before a filter change get dropped.
 */
package com.zenvabex.fan.appview.main;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.view.SDFullRecyclerView;
import cn.galvator.lib.library.view.SDRecyclerView;

import com.zenvabex.library.adapter.header.HeaderAdapter;
import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.HomeLiveRoomAdapter;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.appview.LiveTabNearbyPageHeaderView;
import com.zenvabex.fan.bean.LiveFilterBean;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.FPageModel;
import com.zenvabex.fan.model.HomeNearbyItemModel;
import com.zenvabex.fan.model.LiveFilterModel;
import com.zenvabex.fan.model.LiveRoomModel;
import com.zenvabex.fan.view.pulltorefresh.PullToRefreshViewHandler;

import java.util.ArrayList;
import java.util.List;

public class LiveTabNearbyPageView extends LiveTabBaseView {
    private SDFullRecyclerView recyclerView;
    private LiveTabNearbyPageHeaderView headerView;
    private HomeLiveRoomAdapter adapter;


    /**
     * Replaced with the response list on a first-page load; the span lookup reads it to size each
     * cell.
     */
    private List<LiveRoomModel> rooms = new ArrayList<>();

    /**
     * Set before a request starts and cleared in onFinish, so refresh and load-more calls are
     * ignored while a request is running.
     */
    private boolean loadingMore;
    /**
     * Bumped on every filter change, so responses to requests sent under an older filter are dropped.
     */
    private int filterVersion;
    private int sex;
    private String city;

    /**
     * pageModel holds the paging state, page is the number actually sent, and lastPageSize is how
     * many items the latest response added, so a reload of a later page can swap exactly those
     * items.
     */
    private FPageModel pageModel = new FPageModel();
    private int page = 1;
    private int lastPageSize = 0;

    public LiveTabNearbyPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LiveTabNearbyPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveTabNearbyPageView(Context context) {
        super(context);
        initView();
    }

    private void initView()
    {
        setContentView(R.layout.view_live_tab_nearby);

        recyclerView = (SDFullRecyclerView) findViewById(R.id.rv_content);

        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup( new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position)
            {
                // The header spans the whole row
                if (position == 0) {
                    return layoutManager.getSpanCount();
                }
                int i = position - 1;
                // Position 0 is the header, so item i is at position i + 1. For example, position
                // 3 reads rooms[2] and takes both columns only if its type is 1; an index outside
                // rooms gives one column.
                return (rooms != null && i < rooms.size() && i >= 0 && rooms.get(i).getType() == 1) ? 2 : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        com.fondesa.recyclerviewdivider.RecyclerViewDivider.with(recyclerView.getContext()).a().b(ViewUtils.dpToPx(2.5F)).a(ContextCompat.getColor(recyclerView.getContext(), R.color.white)).b().a(recyclerView);

        initAdapter();

        // Reads the stored filter before any request, so the first load already uses the saved sex
        // and city.
        loadFilter();

        recyclerView.setOnScrollToBottomListener(new SDRecyclerView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                // A pull refresh already in progress wins, so no load-more starts on top of it.
                if (getPullToRefreshViewWrapper().isRefreshing()) {
                    return;
                }
                getPullToRefreshViewWrapper().startLoadMore();
            }
        });

        getPullToRefreshViewWrapper().setRefreshListener(new PullToRefreshViewHandler.RefreshListener() {
            @Override
            public void onRefresh() {
                // page = 1 makes the request ask pageModel for a fresh first page; refresh is
                // false because the pull gesture already shows the spinner. While a load-more
                // runs, the pull is just cancelled.
                if (!loadingMore) {
                    page = 1;
                    loadData(false, false);
                } else {
                    getPullToRefreshViewWrapper().stopRefreshing();
                }
            }

            @Override
            public void onLoadMore() {
                if (!loadingMore) {
                    loadingMore = true;
                    loadData(true, false);
                }
            }
        });

    }

    @Override
    protected void onLiveStopped(int liveType)
    {
    }

    private void initAdapter()
    {
        adapter = new HomeLiveRoomAdapter(getActivity());
        headerView = new LiveTabNearbyPageHeaderView(getActivity());
        HeaderAdapter headerAdapter = new HeaderAdapter(adapter);
        headerAdapter.addHeaderView(headerView);
        getStateLayout().setAdapter(headerAdapter);
        recyclerView.setAdapter(headerAdapter);
    }

    @Override
    public void loadData()
    {
        // Loads with the current page value. After earlier load-mores that value is above 1, so
        // the same last page is fetched again and swapped in place rather than appended.
        if (!loadingMore) {
            loadingMore = true;
            loadData(false, false);
        }
    }

    public void loadData(final boolean loadMore, boolean refresh)
    {
        // A filter event passes refresh = true, which shows the spinner and restarts from page 1.
        if (refresh) {
            getPullToRefreshViewWrapper().startRefreshing();
            page = 1;
        }
        // Nothing more to fetch, so loading is marked complete and the flag and spinner are reset
        // here, because no onFinish will run.
        if (loadMore && !pageModel.hasNextPage()) {
            loadingMore = false;
            getPullToRefreshViewWrapper().setCompleteLoading(true);
            getPullToRefreshViewWrapper().stopRefreshing();
            return;
        }
        getPullToRefreshViewWrapper().setCompleteLoading(false);

        // For a reload of a later page (page > 1, not load-more), page is kept as is so the same
        // page is requested again.
        if (page == 1 || loadMore) {
            page = pageModel.getPageForRequest(loadMore);
        }
        // Captured now and compared on success, so a response to a request sent under an older
        // filter leaves the list alone.
        final int requestVersion = filterVersion;
        LiveApi.requestNearbyLives(page, sex, city, new BaseApiCallback<HomeNearbyItemModel>() {
            @Override
            protected void onSuccess(ApiResponse response)
            {
                if (actModel.isOk() && requestVersion == filterVersion) {
                    synchronized (LiveTabNearbyPageView.this) {
                        // Paging state moves forward only for a first page or a load-more. A
                        // same-page reload does not advance it.
                        if (actModel.getPage() == 1 || loadMore) {
                            pageModel.updatePageOnSuccess(loadMore, actModel.getHas_next() == 1);
                        }
                        if (!loadMore) {
                            if (actModel.getPage() == 1) {
                                lastPageSize = actModel.getList().size();
                                rooms = actModel.getList();
                                headerView.setBannerModel(actModel.getBanner());
                                adapter.setItems(rooms);

                                Logger.info("LrcRow page = 1 当前页数：" + actModel.getList().size());
                            } else {
                                // Replace the last loaded page with the fresh data
                                List<LiveRoomModel> models = adapter.getItems();
                                Logger.info("LrcRow 要删除的数量：" + lastPageSize);
                                Logger.info("LrcRow 新数据的数量：" + actModel.getList().size());
                                Logger.info("LrcRow 删除前的数量：" + models.size());
                                try {
                                    // Drops the tail the last page added. For example, with 40
                                    // items and lastPageSize 20 it starts at 20 and removes 20
                                    // before the new page is appended. Any exception from the
                                    // range call is ignored, so the append still happens.
                                    CollectionUtils.removeRange(models, models.size() - lastPageSize, lastPageSize);
                                } catch (Exception ex) {
                                }
                                lastPageSize = actModel.getList().size();
                                Logger.info("LrcRow 删除后的数量：" + models.size());
                                models.addAll(actModel.getList());
                                Logger.info("LrcRow 添加后的数量：" + models.size());
                                adapter.setItems(models);
                            }
                        } else {
                            // Load-more appends the page, and its size is remembered in case this
                            // page is later reloaded.
                            List<LiveRoomModel> models = actModel.getList();
                            lastPageSize = actModel.getList().size();
                            adapter.addItems(models);

                            Logger.info("LrcRow page = " + page + " 当前页数：" + models.size());
                        }
                    }
                }
            }

            @Override
            protected void onError(ApiResponse response) {
                super.onError(response);
            }

            @Override
            protected void onFinish(ApiResponse response) {
                // Runs for stale and failed responses too, so the spinner and loadingMore are
                // always reset once a request ends.
                getPullToRefreshViewWrapper().stopRefreshing();
                loadingMore = false;
                super.onFinish(response);
            }
        });
    }

    private void loadFilter() {
        LiveFilterModel liveFilterModel = LiveFilterModel.get();
        this.sex = liveFilterModel.getSex();
        this.city = liveFilterModel.getCity();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LiveFilterBean event) {
        // Bumping the version first makes any request still in flight stale. This call goes around
        // the loadingMore guard so the new filter always triggers a request.
        filterVersion++;
        loadFilter();
        loadData(false, true);
    }
}
