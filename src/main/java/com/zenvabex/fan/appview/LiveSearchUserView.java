/*
 * Shows paged user search results in a list with pull-to-refresh and load-more. search stores the
 * keyword and loads page 1. Load-more asks for the next page only while the last successful
 * response reported has_next as 1. A successful response updates pageIndex and hasNext and merges
 * its non-null users into the shared users list that backs the adapter.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import cn.galvator.lib.http.core.request.RequestHandler;
import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.statelayout.SDStateLayout;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.FollowUserAdapter;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.App_focus_follow_ActModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.view.pulltorefresh.PullToRefreshViewHandler;

import java.util.ArrayList;
import java.util.List;

public class LiveSearchUserView extends BaseAppView {

    private List<UserModel> users;
    private FollowUserAdapter userAdapter;
    private ListView resultList;
    private int pageIndex = 1;
    /**
     * Set from the last successful response's has_next; the value 1 is the only one that allows
     * load-more to go on.
     */
    private int hasNext;

    /**
     * Read by every page request, so a refresh or load-more reuses the last searched keyword.
     */
    public String keyword = "";

    public LiveSearchUserView(Context context) {
        super(context);
        initViews();
    }

    public LiveSearchUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveSearchUserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * userAdapter is created in initViews, which every constructor calls, so this can be called
     * right after construction.
     */
    public void setOnItemClickListener(FollowUserAdapter.FollowClickListener listener) {
        userAdapter.setListener(listener);
    }

    protected void initViews() {
        setContentView(R.layout.view_live_search_user);
        resultList = (ListView) findViewById(R.id.lv_search_result);
        setStateLayout((SDStateLayout) findViewById(R.id.view_state_layout));

        // The adapter wraps this same list instance, and loadUsers fills that instance rather than
        // swapping in a new one.
        users = new ArrayList<UserModel>();
        userAdapter = new FollowUserAdapter(users, getActivity());
        getStateLayout().setAdapter(userAdapter);
        resultList.setAdapter(userAdapter);

        initRefresh();
    }

    private void initRefresh() {
        getPullToRefreshViewWrapper().setRefreshListener(new PullToRefreshViewHandler.RefreshListener() {
            @Override
            public void onRefresh() {
                loadUsers(false);
            }

            @Override
            public void onLoadMore() {
                loadUsers(true);
            }
        });
    }

    /**
     * Refresh always asks for page 1. Load-more asks for pageIndex + 1 when hasNext is 1;
     * otherwise it stops the spinner, shows a "no more data" toast and returns null without making
     * a request.
     */
    protected RequestHandler loadUsers(final boolean loadMore) {
        final int page;
        if (loadMore) {
            if (hasNext == 1) {
                page = pageIndex + 1;
            } else {
                getPullToRefreshViewWrapper().stopRefreshing();
                ToastUtils.show("没有更多数据了");
                return null;
            }
        } else {
            page = 1;
        }

        return LiveApi.searchUser(page, keyword, new BaseApiCallback<App_focus_follow_ActModel>() {

            @Override
            protected void onSuccess(ApiResponse responseBean) {
                if (actModel != null) {
                    if (actModel.isOk()) {
                        List<UserModel> list = actModel.getList();

                        List<UserModel> dataList = new ArrayList<UserModel>();
                        // Null entries in the response are dropped before the results are merged.
                        for (int i = 0; i < list.size(); i++) {
                            UserModel item = list.get(i);
                            if (item != null) {
                                dataList.add(item);
                            }
                        }
                        hasNext = actModel.getHas_next();
                        // pageIndex moves only on success, so a failed load-more asks for the same
                        // page again. For example, with pageIndex 2 and hasNext 1, the request is
                        // for page 3, and pageIndex becomes 3 once that page loads.
                        pageIndex = page;
                        // Refresh passes loadMore as false and load-more passes true, so the
                        // helper can tell page 1 results from later pages.
                        ViewUtils.loadListWithCallback(users, dataList, userAdapter, loadMore);
                    }
                }
            }

            @Override
            protected void onFinish(ApiResponse responseBean) {
                // The spinner is stopped in onFinish so that it stops on both success and failure.
                getPullToRefreshViewWrapper().stopRefreshing();
                super.onFinish(responseBean);
            }
        });

    }


    /**
     * Replaces the public keyword and restarts from page 1. Returns the request handle from
     * loadUsers.
     */
    public RequestHandler search(String keyword) {
        this.keyword = keyword;
        return loadUsers(false);
    }


}
