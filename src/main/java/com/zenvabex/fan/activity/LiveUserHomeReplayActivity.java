package com.zenvabex.fan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.ReviewAdapter;
import com.zenvabex.fan.http.ApiResult;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.http.NetClient;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.App_user_reviewActModel;
import com.zenvabex.fan.model.ItemApp_user_reviewModel;
import com.zenvabex.fan.model.PageModel;
import com.zenvabex.fan.view.pulltorefresh.PullToRefreshViewHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的回播：过去的直播（标题、开始时间、观看人数），分页加载
 */
public class LiveUserHomeReplayActivity extends BaseTitleActivity {

    private ReviewAdapter adapter;
    private final List<ItemApp_user_reviewModel> items = new ArrayList<>();
    private View emptyView;
    private PageModel page = new PageModel();
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_user_home_replay);
        titleView.setTitleText("回播");
        titleView.setLeftImage(R.drawable.ic_arrow_left_main_color);

        ListView listView = (ListView) findViewById(R.id.lv_content);
        emptyView = findViewById(R.id.tv_empty);
        adapter = new ReviewAdapter(items, this);
        listView.setAdapter(adapter);

        getPullToRefreshViewWrapper().setRefreshListener(new PullToRefreshViewHandler.RefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadReplays(false);
            }

            @Override
            public void onLoadMore() {
                if (page != null && page.getHas_next() == 1) {
                    pageIndex++;
                    loadReplays(true);
                } else {
                    ToastUtils.show("没有更多数据了");
                    getPullToRefreshViewWrapper().stopRefreshing();
                }
            }
        });
        loadReplays(false);
    }

    private void loadReplays(final boolean isLoadMore) {
        ApiResult request = new ApiResult("app", "user_review")
                .put("to_user_id", UserInfoCache.getUserId())
                .put("p", pageIndex);
        NetClient.getInstance().enqueue(request, new BaseApiCallback<App_user_reviewActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    page = actModel.getPage();
                    ViewUtils.loadListWithCallback(items, actModel.getList(), adapter, isLoadMore);
                }
                if (items.isEmpty()) {
                    ViewUtils.show(emptyView);
                } else {
                    ViewUtils.makeGone(emptyView);
                }
            }

            @Override
            protected void onFinish(ApiResponse response) {
                super.onFinish(response);
                getPullToRefreshViewWrapper().stopRefreshing();
            }
        });
    }
}
