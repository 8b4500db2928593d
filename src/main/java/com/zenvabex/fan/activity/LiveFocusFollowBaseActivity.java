package com.zenvabex.fan.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.FollowUserAdapter;
import com.zenvabex.fan.model.App_focus_follow_ActModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.view.pulltorefresh.PullToRefreshViewHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * List of users (followed users, fans) of the user in extra_user_id, paged with pull-to-refresh.
 * Subclasses load page {@link #page} in requestData and put the answer in resultModel.
 */
public abstract class LiveFocusFollowBaseActivity extends BaseTitleActivity {

    protected String toUserId;
    protected int page = 1;
    protected List<UserModel> listModel = new ArrayList<>();
    protected FollowUserAdapter adapter;
    protected App_focus_follow_ActModel resultModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_focus_follow);
        toUserId = getIntent().getStringExtra("extra_user_id");

        adapter = new FollowUserAdapter(listModel, this);
        ((ListView) findViewById(R.id.lv_content)).setAdapter(adapter);

        getPullToRefreshViewWrapper().setRefreshListener(new PullToRefreshViewHandler.RefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData(false);
            }

            @Override
            public void onLoadMore() {
                if (resultModel != null && resultModel.getHas_next() == 1) {
                    page++;
                    requestData(true);
                } else {
                    getPullToRefreshViewWrapper().stopRefreshing();
                }
            }
        });
        getPullToRefreshViewWrapper().startRefreshing();
    }

    public String getToUserId() {
        return toUserId;
    }

    /**
     * Loads page {@link #page}; loadMore adds it to the list, otherwise it replaces the list. Ends
     * with stopRefreshing.
     */
    protected abstract void requestData(boolean loadMore);
}
