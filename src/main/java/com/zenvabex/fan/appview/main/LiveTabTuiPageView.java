/*
 * Builds the recommended tab: a header with banner, marquee and recommend data, above a two-column
 * grid split into one section per video category. Categories come from the cached init data. They
 * are filtered and turned into a comma-separated id list for one LiveApi.requestHotLives call. The
 * response is rebuilt into a flat cell list in category order, with two title cells at the start
 * of each section. A failed request is retried with a growing delay. Load-more only marks loading
 * complete. The shared LiveRoomPlayerHolder.activePlayer is stopped when the page is selected,
 * detached or paused, and paused or resumed on scroll idle depending on whether playingPosition is
 * visible.
 */
package com.zenvabex.fan.appview.main;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.view.SDFullRecyclerView;
import cn.galvator.lib.library.view.SDRecyclerView;

import com.zenvabex.library.adapter.header.HeaderAdapter;
import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.HotRecommendAdapter;
import com.zenvabex.fan.live.adapter.LiveRoomPlayerHolder;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.appview.LiveTabTuiHeaderDataView;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.InitDataCache;
import com.zenvabex.fan.model.AppLiveHotDataModel;
import com.zenvabex.fan.model.HomeTabTitleModel;
import com.zenvabex.fan.model.InitActModel;
import com.zenvabex.fan.model.LiveFilterModel;
import com.zenvabex.fan.model.LiveRoomModel;
import com.zenvabex.fan.view.pulltorefresh.PullToRefreshViewHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveTabTuiPageView extends LiveTabBaseHotView {

    private SDFullRecyclerView recyclerView;
    private LiveTabTuiHeaderDataView headerView;
    private HotRecommendAdapter adapter;
    private static final String TAG = "LiveTabTuiPageView";
    /**
     * Replaced as a whole on each successful load. The span lookup reads it, so it must hold the
     * same cells the adapter shows.
     */
    private List<LiveRoomModel> rooms = new ArrayList<>();

    /**
     * Set before a request and cleared in onFinish; it blocks a refresh or load-more while a
     * request is pending.
     */
    private boolean loadingMore;
    /**
     * True for the initial load and for a pull refresh, and passed to the marquee header; set back
     * to false after a successful load.
     */
    private boolean refreshing;
    private int page = 1;

    private boolean attached = false;

    /**
     * Adapter position of the playing item, or -1 when none; stopVideo resets it to -1.
     */
    private int playingPosition = -1;

    /**
     * retryDelay is the wait before the next retry in milliseconds, and retryCount is how many
     * retries have been scheduled; a success resets both.
     */
    private int retryDelay = 1000;
    private int retryCount = 0;

    public LiveTabTuiPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LiveTabTuiPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveTabTuiPageView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.view_live_tab_hot_new2);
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
                // Item cells follow the header, so position p reads rooms[p - 1]. Only type 1
                // cells fill both columns; the type 2 section titles take one column each.
                return (rooms != null && i < rooms.size() && i >= 0 && rooms.get(i).getType() == 1) ? 2 : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        com.fondesa.recyclerviewdivider.RecyclerViewDivider.with(recyclerView.getContext()).a().b(ViewUtils.dpToPx(2.5F)).a(ContextCompat.getColor(recyclerView.getContext(), R.color.white)).b().a(recyclerView);
        initAdapter();

        recyclerView.setOnScrollToBottomListener(new SDRecyclerView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom()
            {
                // No load-more while a pull refresh is showing or while a request is already
                // pending.
                if (getPullToRefreshViewWrapper().isRefreshing()) {
                    return;
                }
                if (!loadingMore) {
                    getPullToRefreshViewWrapper().startLoadMore();
                }
            }
        });

        getPullToRefreshViewWrapper().setRefreshListener(new PullToRefreshViewHandler.RefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always reloads the whole list from page 1; if a request is pending, the
                // pull is cancelled instead.
                if (!loadingMore) {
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
                    loadingMore = true;
                    loadData(true);
                }
            }
        });

        // The first load runs from the constructor, with refreshing set so the header treats it
        // like a refresh.
        refreshing = true;
        loadData2();
    }

    private void initAdapter()
    {
        adapter = new HotRecommendAdapter(getActivity());
        headerView = new LiveTabTuiHeaderDataView(getActivity());
        HeaderAdapter headerAdapter = new HeaderAdapter(adapter);
        headerAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(headerAdapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Resume the active player only while its item is visible
                    final LinearLayoutManager layoutManager = (LinearLayoutManager) LiveTabTuiPageView.this.recyclerView.getLayoutManager();
                    // Acts only if the remembered position is inside the data range and a shared
                    // player exists. Visibility is checked against the first and last visible
                    // positions of the grid.
                    if (playingPosition >= 0 && playingPosition < adapter.getDataCount()) {
                        if (LiveRoomPlayerHolder.activePlayer == null) {
                            return;
                        }
                        if (playingPosition >= layoutManager.findFirstVisibleItemPosition() && playingPosition <= layoutManager.findLastVisibleItemPosition()) {
                            LiveRoomPlayerHolder.activePlayer.resume();
                        } else {
                            LiveRoomPlayerHolder.activePlayer.pause();
                        }
                    }
                }
            }
        });

    }

    private void startPlayback() {
    }

    @Override
    public void onPageSelected()
    {
        // Switching to this page stops any running player and forgets its position.
        stopVideo();
    }

    @Override
    public void loadData()
    {
        if (attached) {
            startPlayback();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        attached = false;
        // The player is stopped when the view leaves the window, so it does not keep playing
        // off-screen.
        stopVideo();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        attached = true;
        startPlayback();
    }

    @Override
    protected void onLiveStopped(int liveType)
    {
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        super.onActivityResumed(activity);
        startPlayback();
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        super.onActivityPaused(activity);
        // Pausing the activity stops playback and clears playingPosition.
        stopVideo();
    }

    private void stopVideo() {
        playingPosition = -1;
        if (LiveRoomPlayerHolder.activePlayer == null) {
            return;
        }
        // Stops the shared player held by LiveRoomPlayerHolder, not one owned by this view.
        LiveRoomPlayerHolder.activePlayer.stopPlay(true);
    }

    @Override
    public void loadData2()
    {
        // Entry point for a full reload; it does nothing while a request is pending.
        if (!loadingMore) {
            loadingMore = true;
            loadData(false);
        }
    }

    /**
     * Adds a section with two title cells (left and right column) followed by the rooms;
     * an odd count is padded by repeating the last room.
     */
    private void addRoomSection(List<LiveRoomModel> result, String header, List<LiveRoomModel> models) {
        // A null or empty list adds nothing, so a category without rooms gets no title row either.
        if (models == null) {
            return;
        }
        int size = models.size();
        if (size == 0) {
            return;
        }
        // The two title cells are type 2, so each takes one column and together they fill a row.
        // room_type 0 and 1 mark the left and right column.
        LiveRoomModel title1 = new LiveRoomModel();
        title1.setTitle(header);
        title1.setRoom_type(0);
        title1.setType(2);
        result.add(title1);
        LiveRoomModel title2 = new LiveRoomModel();
        title2.setTitle(header);
        title2.setRoom_type(1);
        title2.setType(2);
        result.add(title2);
        result.addAll(models);

        // Keeps the next section's titles on a new row. For example, 3 rooms become 2 titles + 3
        // rooms + a repeat of the third = 6 cells, which is three full rows when each room takes
        // one column.
        if (size % 2 == 1) {
            result.add(models.get(size - 1));
        }
    }

    private void loadData(final boolean loadMore) {
        // Load-more never fetches. It marks loading complete and resets the flag and spinner at
        // once, so this tab only ever holds the first load's list.
        if (loadMore) {
            loadingMore = false;
            getPullToRefreshViewWrapper().setCompleteLoading(true);
            getPullToRefreshViewWrapper().stopRefreshing();
            return;
        }
        getPullToRefreshViewWrapper().setCompleteLoading(false);

        Logger.info(TAG + " page = " + page);

        InitActModel initActModel = InitDataCache.getInitData();
        // Without cached init data there are no categories to build a request from, so the flag
        // and spinner are reset and nothing is sent.
        if (initActModel == null) {
            loadingMore = false;
            getPullToRefreshViewWrapper().stopRefreshing();
            return;
        }
        StringBuffer ids = new StringBuffer();
        final List<HomeTabTitleModel> categories = initActModel.getVideo_classified();
        for (int i = 0; i < categories.size(); i++) {
            HomeTabTitleModel category = categories.get(i);
            String title = category.getTitle();
            // A category is kept only if its type is 0, its title is neither "关注" nor "推荐", and
            // is_recommend is 1. Otherwise it is removed from the list returned by
            // getVideo_classified.
            boolean delete = category.getType() == 0
                    && !title.equals("关注")
                    && !title.equals("推荐")
                    && (category.getIs_recommend() == 1)
                    ? false : true;
            if (delete) {
                categories.remove(i);
                // Steps the index back after a removal, so the item that moved into slot i is
                // checked too.
                --i;
                continue;
            }
            // "热门" and "附近" rooms come back in their own response fields, so only the other
            // categories' ids go in the id list.
            if (!title.equals("热门") && !title.equals("附近")) {
                ids.append(category.getClassified_id());
                ids.append(",");
            }
        }
        if (ids.length() > 0) {
            // Drops the trailing comma, so "3,5," becomes "3,5". With no ids the request is sent
            // with an empty string.
            ids.setLength(ids.length() - 1);
        }

        LiveApi.requestHotLives(ids.toString(), new BaseApiCallback<AppLiveHotDataModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                // Any success resets the backoff, so a later failure starts again at one second.
                retryDelay = 1000;
                retryCount = 0;
                if (actModel.isOk()) {
                    synchronized (LiveTabTuiPageView.this) {
                        List<LiveRoomModel> rooms = new ArrayList<>();
                        HashMap<String, List<LiveRoomModel>> list_other = actModel.getList_other();
                        // Walks the filtered categories in order, so the sections appear in the
                        // same order as the cached category list.
                        for (int i = 0; i < categories.size(); i++) {
                            HomeTabTitleModel category = categories.get(i);
                            String title = category.getTitle();
                            if (title.equals("热门")) {
                                addRoomSection(rooms, title, actModel.getList());
                            } else if (title.equals("附近")) {
                                LiveFilterModel filterModel = LiveFilterModel.get();
                                String city = filterModel.getCity();
                                // The nearby section is titled with the city from the stored
                                // filter and filled from list_fujin.
                                addRoomSection(rooms, city, actModel.getList_fujin());
                            } else {
                                String id = String.valueOf(category.getClassified_id());
                                // list_other is keyed by the category id as a string. A missing
                                // key gives null, and addRoomSection then skips the section.
                                addRoomSection(rooms, title, list_other.get(id));
                            }
                        }
                        // The field is set before the adapter gets the list, so the span lookup
                        // and the adapter read the same cells.
                        LiveTabTuiPageView.this.rooms = rooms;
                        headerView.setBannerData(actModel.getBanner());
                        headerView.setMarqueeData(actModel.getPmd(), refreshing);
                        headerView.setHomeLightRecommendMode(actModel.getGntj());
                        adapter.setItems(LiveTabTuiPageView.this.rooms);
                        refreshing = false;
                        startPlayback();
                    }
                }
            }

            @Override
            protected void onError(ApiResponse response) {
                // Retry up to 8 times, waiting one second longer each time
                retryCount++;
                // Retries 1 to 8 are scheduled, waiting 1, 2, … 8 seconds, because retryDelay
                // grows after each post. The ninth failure returns without scheduling another.
                if (retryCount > 8) {
                    return;
                }
                MainThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The retry calls loadData directly, so it does not check or set the
                        // loadingMore guard.
                        loadData(loadMore);
                    }
                }, retryDelay);
                retryDelay += 1000;
            }

            @Override
            protected void onFinish(ApiResponse response) {
                super.onFinish(response);
                // Runs after each finished request, including failed ones, so loadingMore and the
                // spinner are reset even while a retry is still waiting.
                loadingMore = false;
                getPullToRefreshViewWrapper().stopRefreshing();
            }
        });
    }
}
