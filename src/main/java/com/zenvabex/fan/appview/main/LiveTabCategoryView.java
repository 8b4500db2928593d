/*
 * Shows the live rooms of one category in a grid with pull-to-refresh and load-more.
 * setTabTitleModel picks the category and starts the first request; refresh, load-more and
 * activity resume all go through requestData, which asks LiveApi for one page and then replaces,
 * splices or appends rows in the adapter. The loadingMore flag makes refresh, load-more and
 * loadData skip a new request while one is marked in flight, and onFinish clears it. onLiveStopped
 * looks up a room whose live has ended in the rooms list and drops it from that list and the
 * adapter.
 */
package com.zenvabex.fan.appview.main;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.view.SDRecyclerView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.LiveRoomAdapter;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.FPageModel;
import com.zenvabex.fan.model.HomeTabTitleModel;
import com.zenvabex.fan.model.Index_new_videoActModel;
import com.zenvabex.fan.model.LiveRoomModel;
import com.zenvabex.fan.view.pulltorefresh.PullToRefreshViewHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LiveTabCategoryView extends LiveTabBaseView {

    /**
     * Replaced by each page-1 response; onLiveStopped searches and removes from it while holding
     * this view's monitor.
     */
    private List<LiveRoomModel> rooms = new ArrayList<>();
    /**
     * Decides which page to request and whether another exists; only page-1 and load-more
     * responses update it.
     */
    private FPageModel pageModel = new FPageModel();

    private LiveRoomAdapter adapter;
    private SDRecyclerView recyclerView;
    /**
     * True while a request is marked in flight; set before requestData and cleared in onFinish or
     * on the no-next-page early return.
     */
    private boolean loadingMore;
    /**
     * Page of the last refresh or last successful load-more; 1 means restart from the first page,
     * above 1 means a refresh re-fetches this page.
     */
    private int page = 1;
    private HomeTabTitleModel tabTitleModel;
    /**
     * Row count of the last page received, used to cut that page off the adapter's tail before a
     * re-fetched copy of it is appended.
     */
    private int lastPageSize=0;

    public LiveTabCategoryView(Context context) {
        super(context);
        initView();
    }

    public LiveTabCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveTabCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setTabTitleModel(HomeTabTitleModel model)
    {
        // Must be set before any other path reaches requestData, which reads the category id from
        // this model.
        tabTitleModel = model;
        getPullToRefreshViewWrapper().startRefreshing();
        page = 1;
        // Calls requestData directly without setting loadingMore, so this first request is not
        // gated by the flag, though its onFinish still clears it.
        requestData(false);
    }

    private void initView() {
        setContentView(R.layout.view_live_tab_category);
        recyclerView = (SDRecyclerView) findViewById(R.id.rv_content);
        adapter = new LiveRoomAdapter(getActivity());
        recyclerView.setGridVertical(2);
        com.fondesa.recyclerviewdivider.RecyclerViewDivider.with(recyclerView.getContext()).a().b(ViewUtils.dpToPx(2.5f)).a(ContextCompat.getColor(recyclerView.getContext(), R.color.white)).b().a(recyclerView);
        recyclerView.setAdapter(adapter);
        getStateLayout().setAdapter(adapter);
        getPullToRefreshViewWrapper().setRefreshListener(new PullToRefreshViewHandler.RefreshListener() {
            @Override
            public void onRefresh() {
                // While a request is marked in flight the pull only ends the spinner; otherwise
                // page goes back to 1 so requestData asks pageModel for the first page.
                if (!loadingMore) {
                    page = 1;
                    loadData();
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
    }

    @Override
    public void loadData() {
        if (!loadingMore) {
            loadingMore = true;
            requestData(false);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // Requests again on resume unless a request is in flight. When page is above 1 it
        // stays unchanged, so the current page is fetched again and its rows are swapped in.
        loadData();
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

        // Resets the complete state so the footer can load more again after a refresh.
        getPullToRefreshViewWrapper().setCompleteLoading(false);

        // A page-1 refresh or a load-more takes its page from pageModel; a refresh with page above
        // 1 re-requests the stored page, e.g. after pages 1 to 3 are loaded, page is 3 and a
        // resume asks for page 3 again.
        final int requestPage = (this.page == 1 || loadMore) ? pageModel.getPageForRequest(loadMore) : page;
        if (!loadMore) {
            // Load-more leaves page untouched here and records requestPage only once its response
            // succeeds.
            page = requestPage;
        }
        Logger.info("LrcRow page = "+requestPage);
        LiveApi.requestIndexNewVideo(requestPage, tabTitleModel.getClassified_id(), new BaseApiCallback<Index_new_videoActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    // Holds the same monitor as onLiveStopped so the room list is not searched
                    // while it is being swapped.
                    synchronized (LiveTabCategoryView.this) {
                        // Re-fetching a middle page leaves paging state alone, so load-more still
                        // continues after the last page reached.
                        if (actModel.getPage() == 1 || loadMore) {
                            pageModel.updatePageOnSuccess(loadMore, actModel.getHas_next() == 1);
                        }
                        if (!loadMore) {
                            if (actModel.getPage() == 1) {
                                lastPageSize = actModel.getList().size();
                                rooms = actModel.getList();
                                adapter.setItems(rooms);
                                Logger.info("LrcRow page = 1 当前页数："+actModel.getList().size());
                            } else {
                                // Splices a re-fetched page in place: with 60 rows and
                                // lastPageSize 20 the removal is given 40 and 20, dropping the
                                // trailing 20 rows before the new rows are appended.
                                List<LiveRoomModel> roomsList = adapter.getItems();
                                Logger.info("LrcRow 要删除的数量："+lastPageSize);
                                Logger.info("LrcRow 新数据的数量："+actModel.getList().size());
                                Logger.info("LrcRow 删除前的数量："+roomsList.size());
                                // A failed removal is swallowed, so the new rows are still
                                // appended even if the tail was not cut.
                                try {
                                    CollectionUtils.removeRange(roomsList, roomsList.size() - lastPageSize, lastPageSize);
                                } catch (Exception e) {

                                }
                                // The new page's size becomes the tail length cut on the next
                                // re-fetch.
                                lastPageSize = actModel.getList().size();
                                Logger.info("LrcRow 删除后的数量："+roomsList.size());
                                roomsList.addAll(actModel.getList());
                                Logger.info("LrcRow 添加后的数量："+roomsList.size());
                                adapter.setItems(roomsList);
                            }

                        } else {
                            List<LiveRoomModel> list = actModel.getList();
                            // Only a successful load-more moves page forward, so a later resume
                            // re-fetches this page.
                            page = requestPage;
                            lastPageSize = actModel.getList().size();
                            adapter.addItems(list);
                            Logger.info("LrcRow page = "+page+" 当前页数："+list.size());
                        }
                    }
                }
            }

            @Override
            protected void onFinish(ApiResponse response) {
                // Runs after a request completes and clears loadingMore so the next refresh or
                // load-more can start.
                getPullToRefreshViewWrapper().stopRefreshing();
                loadingMore = false;
                super.onFinish(response);
            }
        });
    }

    @Override
    protected void onLiveStopped(final int roomId) {
        // Posts a BackgroundTask whose compute finds and removes the first room with the stopped
        // id from rooms and returns it; onResult then drops that model from the adapter. With no
        // match the result is null and nothing changes.
        MainThreadHandler.getInstance().post(new cn.galvator.lib.library.task.BackgroundTask() {

            @Override
            public Object compute() {
                LiveRoomModel model = null;
                synchronized (LiveTabCategoryView.this) {
                    // Only rooms is searched, and rooms is set from page-1 responses.
                    if (!CollectionUtils.isEmpty(rooms)) {
                        Iterator<LiveRoomModel> it = rooms.iterator();
                        while (it.hasNext()) {
                            LiveRoomModel roomModel = it.next();
                            if (roomId == roomModel.getRoom_id()) {
                                model = roomModel;
                                it.remove();
                                break;
                            }
                        }
                    }
                }
                return model;
            }

            @Override
            public void onResult(Object result) {
                if (result != null) {
                    // Takes the same monitor as the list swap in onSuccess before touching the
                    // adapter.
                    synchronized (LiveTabCategoryView.this) {
                        adapter.removeItem((LiveRoomModel) result);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


}
