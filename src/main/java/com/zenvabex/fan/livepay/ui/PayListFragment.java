/*
 * Paged list of pay records, fetched with the fund type and list type that subclasses set before
 * init. Init binds the list view, state layout and pull-to-refresh, then loads page 1 at once.
 * Pulling down reloads page 1 and replaces the items; loading more requests the next page and
 * appends it. The page model from the last successful response decides whether a next page exists.
 */
package com.zenvabex.fan.livepay.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.listener.OnItemClickListener;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.pulltorefresh.FPullToRefreshView;
import cn.galvator.lib.statelayout.SDStateLayout;

import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.LiveUserHomeActivity;
import com.zenvabex.fan.adapter.PayBalanceAdapter;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.fragment.BaseFragment;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.AppLivePayContActModel;
import com.zenvabex.fan.model.LivePayContDataModel;
import com.zenvabex.fan.model.PageModel;
import com.zenvabex.fan.view.pulltorefresh.PullToRefreshViewHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 付费/收费记录列表
 */
public class PayListFragment extends BaseFragment {

    protected ListView listView;
    private SDStateLayout stateLayout2;

    protected PullToRefreshViewHandler refreshController = new PullToRefreshViewHandler();
    protected PayBalanceAdapter adapter;
    protected List<LivePayContDataModel> dataList = new ArrayList<>();

    private PageModel pageModel = new PageModel();
    /**
     * Page number starting at 1. It is reset to 1 on refresh and incremented before each next-page
     * request.
     */
    protected int pageNo = 1;
    /**
     * Passed unchanged with every pay-record request. Subclasses set these before init(), because
     * the first load happens inside it.
     */
    protected int fundType = 0;
    protected int listType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_live_pay_balance;
    }

    @Override
    protected void init() {
        super.init();
        listView = (ListView) find(R.id.list);
        initStateLayout();
        initList();
    }

    private void initStateLayout() {
        stateLayout2 = (SDStateLayout) find(R.id.view_state_layout);
        setStateLayout(stateLayout2);
    }

    /**
     * 绑定数据
     */
    protected void initList() {
        FPullToRefreshView fPullToRefreshView = (FPullToRefreshView) find(R.id.view_pull_to_refresh);
        refreshController.setPullToRefreshView(fPullToRefreshView);
        refreshController.setRefreshListener(new PullToRefreshViewHandler.RefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        // Must exist before the loadFirstPage call at the end of this method, since the response
        // writes into it. Subclasses also use it after super.init().
        adapter = new PayBalanceAdapter(dataList, getActivity());
        getStateLayout().setAdapter(adapter);

        adapter.setItemClickListener(new OnItemClickListener<LivePayContDataModel>() {
            @Override
            public void onItemClick(int position, LivePayContDataModel model, View convertView) {
                Intent userIntent = new Intent(getActivity(), LiveUserHomeActivity.class);
                userIntent.putExtra("extra_user_id", model.getUser_id());
                startActivity(userIntent);
            }
        });

        listView.setAdapter(adapter);

        loadFirstPage();
    }

    /**
     * 加载下页
     */
    private void loadNextPage() {
        // A null page model, which a response without page data leaves behind, restarts from page
        // 1. Example: has_next 1 while on page 2 requests page 3 and appends it.
        if (pageModel != null) {
            int hasNext = pageModel.getHas_next();
            if (hasNext == 1) {
                pageNo++;
                loadPayRecords(true);
            } else {
                refreshController.stopRefreshing();
                ToastUtils.show("没有更多数据");
            }
        } else {
            loadFirstPage();
        }
    }

    /**
     * 加载第一页
     */
    private void loadFirstPage() {
        pageNo = 1;
        loadPayRecords(false);
    }

    protected void loadPayRecords(final boolean append) {
        LiveApi.requestLivePayCont(pageNo, fundType, listType, new BaseApiCallback<AppLivePayContActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                refreshController.stopRefreshing();
                // Only status 1 updates the page model and items. Any other status just stops the
                // refresh indicator and leaves the list unchanged.
                if (actModel.getStatus() == 1) {
                    pageModel = actModel.getPage();
                    if (append) {
                        adapter.addItems(actModel.getData());
                    } else {
                        adapter.updateItems(actModel.getData());
                    }
                }
            }

            @Override
            protected void onError(ApiResponse response) {
                super.onError(response);
                refreshController.stopRefreshing();
            }
        });
    }


}
