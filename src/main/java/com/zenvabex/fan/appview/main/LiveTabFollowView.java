/*
 * Shows live rooms followed by playbacks in one ListView with pull-to-refresh and load-more.
 * requestData fetches a page from LiveApi, keeps rooms and playbacks as separate lists, and
 * rebuilds the items list that FollowListAdapter was built with, rooms first. A room click passes
 * an account-status check before joining, and a playback click joins directly. loadData does
 * nothing, so requests start only from the refresh listener or an outside call to requestData.
 */
package com.zenvabex.fan.appview.main;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.statelayout.SDStateLayout;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.FollowListAdapter;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.dialog.AccountStatusDialog;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.FPageModel;
import com.zenvabex.fan.model.Index_focus_videoActModel;
import com.zenvabex.fan.model.JoinPlayBackData;
import com.zenvabex.fan.model.LivePlaybackModel;
import com.zenvabex.fan.model.LiveRoomModel;
import com.zenvabex.fan.view.pulltorefresh.PullToRefreshViewHandler;

import java.util.ArrayList;
import java.util.List;

public class LiveTabFollowView extends LiveTabBaseView{

    private ListView listView;

    private FollowListAdapter adapter;

    /**
     * Stays null until the first successful response; a load-more before that is handled like a
     * refresh.
     */
    private List<LiveRoomModel> rooms;
    private List<LivePlaybackModel> playbacks;

    /**
     * Passed to the adapter at construction, then cleared and refilled in place by updateLists and
     * handed over again through updateItems.
     */
    private List<Object> items = new ArrayList<>();
    private FPageModel pageModel = new FPageModel();

    /**
     * Created on first use and reused, with its status updated before each showing.
     */
    private AccountStatusDialog inactiveDialog;

    public LiveTabFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LiveTabFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveTabFollowView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.view_live_tab_follow);
        listView = (ListView) findViewById(R.id.lv_content);
        // The state layout must be set here before getStateLayout is asked to take the adapter.
        setStateLayout((SDStateLayout) findViewById(R.id.view_state_layout));
        adapter = new FollowListAdapter(items, getActivity());
        adapter.setListener(new FollowListAdapter.ItemClickListener() {
            @Override
            public void onRoomClick(LiveRoomModel model) {
                enterRoom(model);
            }

            @Override
            public void onPlaybackClick(JoinPlayBackData model) {
                AppConfig.joinPlayback(model, getActivity());
            }
        });
        listView.setAdapter(adapter);
        getStateLayout().setAdapter(adapter);
        // Starts load-more only when the last item is fully on screen, meaning its bottom equals
        // the list's height.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 判断滚动到底部
                if ((visibleItemCount + firstVisibleItem) == totalItemCount) {
                    // totalItemCount - firstVisibleItem - 1 is the child index of the last item;
                    // e.g. first 10, 5 visible, 15 total gives child 4.
                    View lastItemView = listView
                            .getChildAt(totalItemCount - firstVisibleItem - 1);

                    if (lastItemView != null) {
                        if (lastItemView.getBottom() == view.getHeight()) {
                            // A running refresh takes priority, so no load-more is started during
                            // it.
                            if (getPullToRefreshViewWrapper().isRefreshing()
                                    ) {
                                return;
                            }
                            getPullToRefreshViewWrapper().startLoadMore();
                        }
                    }
                }
            }
        });
        getPullToRefreshViewWrapper().setRefreshListener(new PullToRefreshViewHandler.RefreshListener() {

            @Override
            public void onRefresh() {
                // Neither callback asks requestData to start the refresh state, which the wrapper
                // is already showing here.
                requestData(false,false);
            }

            @Override
            public void onLoadMore() {
                requestData(true,false);
            }

        });
    }

    private void enterRoom(LiveRoomModel model) {
        // Only when the check mode is 1 are statuses 0 and 3 blocked; each shows the dialog with
        // that status and a toast and returns without joining.
        if (AppConfig.getAccountCheckMode() == 1) {
            int activeStatus = AppConfig.getActivateType();
            if (activeStatus == 0) {
                showInactiveDialog(activeStatus);
                ToastUtils.show("账号未激活");
                return;
            } else if (activeStatus == 3) {
                showInactiveDialog(activeStatus);
                ToastUtils.show("账号已过期");
                return;
            }
        }
        AppConfig.joinRoom(model,getActivity());
    }

    private  void showInactiveDialog(int type)
    {
        if(inactiveDialog ==null){
            inactiveDialog = new AccountStatusDialog(getActivity());
        }
        inactiveDialog.setStatus(type);
        inactiveDialog.showDialog();
    }

    @Override
    public void loadData() {

    }

    /**
     * pullRefresh true makes the wrapper show its refresh state first, for callers that trigger a
     * refresh in code; there is no in-flight guard, so each call sends a request.
     */
    public void requestData(final boolean loadMore,final boolean pullRefresh) {

        if(pullRefresh){
            getPullToRefreshViewWrapper().startRefreshing();
        }

        // With no next page the load-more is not sent and the footer is marked complete.
        if (loadMore && !pageModel.hasNextPage()) {
            getPullToRefreshViewWrapper().setCompleteLoading(true);
            getPullToRefreshViewWrapper().stopRefreshing();
            return;
        }

        getPullToRefreshViewWrapper().setCompleteLoading(false);

        LiveApi.requestIndexFocusVideo(pageModel.getPageForRequest(loadMore), new BaseApiCallback<Index_focus_videoActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    // Every successful response updates the paging state, whether refresh or
                    // load-more.
                    pageModel.updatePageOnSuccess(loadMore, actModel.getHas_next() == 1);
                    // A load-more response is appended to rooms and playbacks, any other response
                    // replaces them, and items is rebuilt from them.
                    if (loadMore && rooms != null) {
                        // Builds new lists instead of appending in place, so the list objects kept
                        // from earlier responses are left unchanged.
                        List<LiveRoomModel> newRooms = new ArrayList<>(rooms);
                        if (!CollectionUtils.isEmpty(actModel.getList())) {
                            newRooms.addAll(actModel.getList());
                        }
                        List<LivePlaybackModel> newPlaybacks = new ArrayList<>();
                        if (!CollectionUtils.isEmpty(playbacks)) {
                            newPlaybacks.addAll(playbacks);
                        }
                        if (!CollectionUtils.isEmpty(actModel.getPlayback())) {
                            newPlaybacks.addAll(actModel.getPlayback());
                        }
                        rooms = newRooms;
                        playbacks = newPlaybacks;
                    } else {
                        // A refresh takes the response lists as they are, which may leave
                        // playbacks null or empty; updateLists skips playbacks in that case.
                        rooms = actModel.getList();
                        playbacks = actModel.getPlayback();
                    }
                    updateLists();
                    adapter.updateItems(items);
                }
            }

            @Override
            protected void onError(ApiResponse response) {
                super.onError(response);
            }

            @Override
            protected void onFinish(ApiResponse response) {
                // Ends both refresh and load-more indicators once the request completes, success
                // or not.
                getPullToRefreshViewWrapper().stopRefreshing();
                super.onFinish(response);
            }
        });
    }

    private void updateLists() {
        // Rebuilds from scratch so the shown order is always every room, then every playback.
        items.clear();
        for (LiveRoomModel roomModel : rooms) {
            items.add(roomModel);
        }
        if(!CollectionUtils.isEmpty(playbacks)) {
            for(LivePlaybackModel playbackModel : playbacks) {
                items.add(playbackModel);
            }
        }

    }

    @Override
    protected void onLiveStopped(final int roomId) {
        // Finds the first room with the stopped id and lets onResult remove it from the adapter;
        // unlike the removal in onSuccess paths, rooms itself keeps the model, so a later
        // load-more that copies rooms carries it into items again.
        MainThreadHandler.getInstance().post(new cn.galvator.lib.library.task.BackgroundTask() {

            @Override
            public Object compute() {
                LiveRoomModel model = null;
                synchronized (LiveTabFollowView.this) {
                    if (!CollectionUtils.isEmpty(rooms)) {
                        for (LiveRoomModel roomModel : rooms) {
                            if (roomId == roomModel.getRoom_id()) {
                                model = roomModel;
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
                    synchronized (LiveTabFollowView.this) {
                        adapter.removeItem((LiveRoomModel) result);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Adapter cleanup runs before the base class handles the destroyed activity.
        if (adapter != null) {
            adapter.clearViewPositions();
        }
        super.onActivityDestroyed(activity);
    }
}
