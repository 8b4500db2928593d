/*
 * Hot-tab page showing live rooms in a two-column grid under a banner header, with
 * pull-to-refresh, scroll-to-bottom load-more and delayed retries on error. initView builds the
 * grid and header adapter and immediately starts the first request through loadData2; requestData
 * sends the page request and then replaces, splices or appends rows, with loadingMore marking a
 * request in flight until onFinish. An error schedules the same kind of request again after a
 * growing delay, up to a fixed number of retries. onLiveStopped is empty, so live-ended messages
 * change nothing here.
 */
package com.zenvabex.fan.appview.main;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.Log;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.view.SDFullRecyclerView;
import cn.galvator.lib.library.view.SDRecyclerView;

import com.zenvabex.library.adapter.header.HeaderAdapter;
import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.HomeRecommendAdapter;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.appview.LiveTabHotHeaderDataView;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.AppLiveHotDataModel;
import com.zenvabex.fan.model.FPageModel;
import com.zenvabex.fan.model.LiveRoomModel;
import com.zenvabex.fan.view.pulltorefresh.PullToRefreshViewHandler;

import java.util.ArrayList;
import java.util.List;

public class LiveTabHotPageView extends LiveTabBaseHotView {

    private static final String TAG = LiveTabHotPageView.class.getSimpleName();

    private HomeRecommendAdapter adapter;

    /**
     * Read by the span lookup to size each cell, and replaced by each page-1 response.
     */
    private List<LiveRoomModel> rooms = new ArrayList<>();
    /**
     * Chooses the page to request and whether another exists; only page-1 and load-more responses
     * update it.
     */
    private FPageModel pageModel = new FPageModel();

    private SDFullRecyclerView recyclerView;
    private LiveTabHotHeaderDataView headerView;

    /**
     * Counts failed requests over the view's lifetime and is only ever incremented, so once it
     * passes 8 no further retries are scheduled.
     */
    private int retryCount = 0;

    /**
     * Row count of the last page received, used to cut that page off the adapter's tail before a
     * re-fetched copy is appended.
     */
    private int lastPageSize=0;
    private int page = 1;
    private boolean loadingMore;

    /**
     * True from the start of a refresh until a page-1 response is applied.
     */
    private boolean refreshing;

    /**
     * Delay in milliseconds before the next retry; it grows by 1000 after each one, giving 1s, 2s,
     * up to 8s, and is not reset.
     */
    private int retryDelay = 1000;

    public LiveTabHotPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LiveTabHotPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveTabHotPageView(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        setContentView(R.layout.view_live_tab_hot_new2);
        recyclerView = (SDFullRecyclerView) findViewById(R.id.rv_content);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false);
        // Position 0 is the header and spans the full width; position n maps to rooms index n-1,
        // and rooms of type 1 take both columns, e.g. position 3 with rooms[2] of type 1 spans 2.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(position==0){
                    return layoutManager.getSpanCount();
                }else{
                    final int p = position-1;
                    // Positions outside the rooms list fall back to a single column instead of
                    // failing.
                    if(null!=rooms &&p<rooms.size() && p>=0 && rooms.get(p).getType()==1){
                        return 2;
                    }else {
                        return 1;
                    }
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        com.fondesa.recyclerviewdivider.RecyclerViewDivider.with(recyclerView.getContext()).a().b(ViewUtils.dpToPx(2.5f)).a(ContextCompat.getColor(recyclerView.getContext(), R.color.white)).b().a(recyclerView);
        initAdapter();
        recyclerView.setOnScrollToBottomListener(new SDRecyclerView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                // No load-more is started while a refresh is running or a request is in flight.
                if(getPullToRefreshViewWrapper().isRefreshing())
                    return;
                if (!loadingMore) {
                    getPullToRefreshViewWrapper().startLoadMore();
                }
            }
        });
        getPullToRefreshViewWrapper().setRefreshListener(new PullToRefreshViewHandler.RefreshListener() {
            @Override
            public void onRefresh() {
                if (!loadingMore) {
                    // page is reset to 1 so requestData asks pageModel for the first page instead
                    // of re-fetching the current one.
                    refreshing = true;
                    page = 1;
                    loadData2();
                } else {
                    getPullToRefreshViewWrapper().stopRefreshing();
                }
            }

            @Override
            public void onLoadMore() {
                if (!loadingMore) {
                    // The flag is raised before the request so repeated load-more callbacks do not
                    // send duplicates.
                    loadingMore = true;
                    requestData(true);
                }
            }
        });

        // The first load starts as soon as the view is built, showing the refresh state.
        refreshing = true;
        getPullToRefreshViewWrapper().startRefreshing();
        loadData2();
    }

    private void initAdapter() {
        adapter = new HomeRecommendAdapter(getActivity());
        headerView = new LiveTabHotHeaderDataView(getActivity());
        // The header adapter puts the banner view at position 0, which is why the span lookup
        // subtracts one.
        HeaderAdapter headerAdapter = new HeaderAdapter(adapter);
        headerAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(headerAdapter);
    }

    @Override
    public void loadData2() {
        if (!loadingMore) {
            loadingMore = true;
            requestData(false);
        }
    }

    private void requestData(final boolean loadMore) {

        // With no further page nothing is sent, so no onFinish will run: the flag is cleared here
        // and the footer is marked complete.
        if (loadMore && !pageModel.hasNextPage()) {
            loadingMore = false;
            getPullToRefreshViewWrapper().setCompleteLoading(true);
            getPullToRefreshViewWrapper().stopRefreshing();
            return;
        }

        getPullToRefreshViewWrapper().setCompleteLoading(false);

        // page only moves for a page-1 refresh or a load-more, and is set before the request, so a
        // load-more that fails still leaves page advanced; a refresh with page above 1 re-fetches
        // that page.
        if (this.page == 1 || loadMore) {
            page = pageModel.getPageForRequest(loadMore);
        }
        Logger.info(TAG+" page = "+page);
        LiveApi.requestLiveHotData(page, new BaseApiCallback<AppLiveHotDataModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    synchronized (LiveTabHotPageView.this) {
                        // Re-fetching a middle page leaves paging state alone so load-more
                        // continues from the last page reached.
                        if (actModel.getPage() == 1 || loadMore) {
                            pageModel.updatePageOnSuccess(loadMore, actModel.getHas_next() == 1);
                        }
                        if (!loadMore) {
                            if (actModel.getPage() == 1) {
                                lastPageSize = actModel.getList().size();
                                rooms = actModel.getList();
                                // Only page-1 responses update the banner in the header.
                                headerView.setBannerData(actModel.getBanner());
                                adapter.setItems(rooms);
                                refreshing = false;
                                Logger.info(TAG+" page = 1 当前页数："+actModel.getList().size());
                            } else {
                                // Splices a re-fetched page: with 60 rows and lastPageSize 20 the
                                // removal is given 40 and 20, so the trailing 20 rows are replaced
                                // by the new ones.
                                List<LiveRoomModel> roomsList = adapter.getItems();
                                Logger.info(TAG+" 要删除的数量："+lastPageSize);
                                Logger.info(TAG+" 新数据的数量："+actModel.getList().size());
                                Logger.info(TAG+" 删除前的数量："+roomsList.size());
                                try {
                                    CollectionUtils.removeRange(roomsList, roomsList.size() - lastPageSize, lastPageSize);
                                } catch (Exception e) {
                                    // A failed removal is logged and the new rows are still
                                    // appended.
                                    Log.e(TAG,"requestData SDCollectionUtil.removeList "+e.getMessage());
                                }
                                lastPageSize = actModel.getList().size();
                                Logger.info(TAG+" 删除后的数量："+roomsList.size());
                                roomsList.addAll(actModel.getList());
                                Logger.info(TAG+" 添加后的数量："+roomsList.size());
                                adapter.setItems(roomsList);
                            }

                        } else {
                            List<LiveRoomModel> list = actModel.getList();
                            lastPageSize = actModel.getList().size();
                            // Load-more appends; page was already advanced before the request was
                            // sent.
                            adapter.addItems(list);
                            Logger.info(TAG+" page = "+page+" 当前页数："+list.size());
                        }
                    }
                }
            }

            @Override
            protected void onError(ApiResponse response) {
                // The ninth and later errors schedule nothing, and since the count is never reset,
                // no retry happens for the rest of the view's life.
                retryCount++;
                if (retryCount > 8) {
                    return;
                }
                MainThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The retry repeats the same kind of request, load-more or not, unless
                        // another request has started in the meantime.
                        if (!loadingMore) {
                            loadingMore = true;
                            requestData(loadMore);
                        }
                    }
                }, retryDelay);
                // Each scheduled retry waits one second longer than the previous one.
                retryDelay += 1000;
            }

            @Override
            protected void onFinish(ApiResponse response) {
                super.onFinish(response);
                // Clearing the flag lets a pending retry or the next refresh or load-more start.
                loadingMore = false;
                getPullToRefreshViewWrapper().stopRefreshing();
            }
        });
    }


    @Override
    protected void onLiveStopped(final int roomId) {

    }
}
