/*
 * A single ranking page: a list with a header, pull-to-refresh that calls the abstract loadData,
 * and follow toggles from both the list rows and the header. Subclasses implement loadData using
 * rankName, pageModel, header and adapter. setRankName stores the name and reloads from the first
 * page. setupViews adds the header before the adapter is set, which older ListView versions
 * require. A follow tap sends a request, and the server's has_focus value decides the new state of
 * that user.
 */
package com.zenvabex.fan.appview.ranking.daily;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.galvator.lib.http.core.response.ApiResponse;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.RankingIncomeAdapter;
import com.zenvabex.fan.activity.LiveUserHomeActivity;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.appview.BaseAppView;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.App_followActModel;
import com.zenvabex.fan.model.FPageModel;
import com.zenvabex.fan.model.RankUserItemModel;
import com.zenvabex.fan.view.NestedListView;
import com.zenvabex.fan.view.pulltorefresh.PullToRefreshViewHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * LiveRanking每日贡献榜 基础页面
 *
 */

public abstract class LiveRankingDailyBaseView extends BaseAppView {

    private LinearLayout placeBgLayout;
    private NestedListView listView;
    /**
     * The backing list handed to the adapter when it is created.
     */
    private List<RankUserItemModel> rankUsers = new ArrayList<>();
    protected LiveRankingIncomeDailyHeaderView header;
    protected RankingIncomeAdapter adapter;
    /**
     * Stays false until setIsDiamond is called; the adapter is created with this false value.
     */
    public boolean isDiamond;

    /**
     * Tracks paging for loadData: which page to request and whether another page exists.
     */
    protected FPageModel pageModel = new FPageModel();



    /**
     * Null until setRankName is called; loadData sends it with each request.
     */
    protected String rankName;

    /**
     * Passes the flag to the adapter through setDaily and to the header, so the adapter must
     * already exist; this holds after the constructor has run.
     */
    public void setIsDiamond(boolean isDiamond) {
        this.isDiamond = isDiamond;
        adapter.setDaily(this.isDiamond);

        if(header != null){
            header.setIsDiamond(isDiamond);
        }
    }

    public LiveRankingDailyBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    public LiveRankingDailyBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public LiveRankingDailyBaseView(Context context) {
        super(context);
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.view_live_ranking_daily);
        listView = (NestedListView) findViewById(R.id.lv_ranking);
        placeBgLayout = (LinearLayout) findViewById(R.id.ll_state_bg);
        setupHeader();
        setupAdapter();

        // A refresh reloads the first page, and a load-more asks for the next one.
        getPullToRefreshViewWrapper().setRefreshListener(new PullToRefreshViewHandler.RefreshListener() {

            @Override
            public void onRefresh() {
                loadData(false);
            }

            @Override
            public void onLoadMore() {
                loadData(true);
            }
        });
    }

    private void setupAdapter() {
        adapter = new RankingIncomeAdapter(rankUsers, getActivity(), isDiamond);
        listView.setAdapter(adapter);
        getStateLayout().setAdapter(adapter);
        adapter.setListener(new RankingIncomeAdapter.RankUserActionListener() {

            @Override
            public void onItemClick(int position, RankUserItemModel user) {
                // 用户个人主页
                openUserHome(user);
            }

            @Override
            public void onFollowClick(int position, RankUserItemModel user) {
                // 关注或取关
                toggleFollow(position, user);
            }
        });
    }

    private void setupHeader() {
        header = new LiveRankingIncomeDailyHeaderView(getActivity());
        listView.addHeaderView(header);

        header.setClickFollowCallBack(new LiveRankingIncomeDailyHeaderView.FollowClickCallBack() {
            @Override
            public void onFollowClick(RankUserItemModel rankUserItemModel) {
                followFromHeader(rankUserItemModel);
            }
        });
    }

    /**
     * Reloads from the first page on every call, even if the name has not changed.
     */
    public void setRankName(String rankName) {
        this.rankName = rankName;
        loadData(false);
    }

    public View getPlaceBgLayout() {
        return placeBgLayout;
    }

    public abstract void loadData(final boolean isLoadMore);

    private void openUserHome(RankUserItemModel user) {
        Intent intent = new Intent(getActivity(), LiveUserHomeActivity.class);
        // The user id is passed as a string extra.
        intent.putExtra("extra_user_id", String.valueOf(user.getUser_id()));
        getActivity().startActivity(intent);
    }

    private void toggleFollow(final int positionFinal, final RankUserItemModel model) {
        LiveApi.requestFollow("" + model.getUser_id(), 0, new BaseApiCallback<App_followActModel>() {

            @Override
            protected void onSuccess(ApiResponse response) {
                // Only status 1 updates the model. A has_focus value of 1 marks the user as
                // followed, and any other value marks them as not followed.
                if (actModel.getStatus() == 1) {
                    if (actModel.getHas_focus() == 1) {
                        model.setIs_focus(1);
                    } else {
                        model.setIs_focus(0);
                    }
                    // Redraws only the affected row with the updated follow flag.
                    adapter.updateItemAt(positionFinal, model);
                }
            }

            @Override
            protected void onFinish(ApiResponse response) {
                super.onFinish(response);
            }
        });
    }

    private void followFromHeader(final RankUserItemModel model){
        LiveApi.requestFollow("" + model.getUser_id(), 0, new BaseApiCallback<App_followActModel>() {

            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.getStatus() == 1) {
                    if (actModel.getHas_focus() == 1) {
                        model.setIs_focus(1);
                    } else {
                        model.setIs_focus(0);
                    }
                    // The header is redrawn for this user; the list rows are not touched.
                    header.bindFollowState(model, -1);
                }
            }

            @Override
            protected void onFinish(ApiResponse response) {
                super.onFinish(response);
            }
        });
    }
}
