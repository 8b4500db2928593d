/*
 * Loads pages of the income ranking for the rankName set on this view and splits each result
 * between the header and the list adapter. On a fresh load, the whole list goes to the header and
 * the first three entries are dropped before the rest goes to the adapter. Load-more pages go
 * straight to the adapter. pageModel tracks paging, and the pull-to-refresh spinner is stopped in
 * onFinish whatever the outcome.
 */
package com.zenvabex.fan.appview.ranking.daily;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.ToastUtils;

import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.AllLiveinCache;
import com.zenvabex.fan.model.App_RankConsumptionModel;
import com.zenvabex.fan.model.RankUserItemModel;

import java.util.ArrayList;
import java.util.List;

public class LiveRankingIncomeDailyView extends LiveRankingDailyBaseView {
    public LiveRankingIncomeDailyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LiveRankingIncomeDailyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRankingIncomeDailyView(Context context) {
        super(context);
    }

    @Override
    public void loadData(final boolean isLoadMore) {
        // Load-more with no next page stops the spinner and shows a toast without making a
        // request.
        if (isLoadMore && !pageModel.hasNextPage()) {
            getPullToRefreshViewWrapper().stopRefreshing();
            ToastUtils.show("没有更多数据");
            return;
        }

        // Asks AllLiveinCache to sync, since the header's live icons read from it.
        AllLiveinCache.syncFromRemote();

        LiveApi.requestIncomeRank(pageModel.getPageForRequest(isLoadMore), rankName, new BaseApiCallback<App_RankConsumptionModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                // When actModel is not ok, nothing changes except that onFinish stops refreshing.
                if (actModel.isOk()) {
                    // A has_next of 1 marks that another page exists.
                    pageModel.updatePageOnSuccess(isLoadMore, actModel.getHas_next() == 1);
                    if (!CollectionUtils.isEmpty(actModel.getList())) {
                        if (!isLoadMore) {
                            // The header gets its own list so that removing the top three from
                            // actModel's list below does not also remove them from the header.
                            List<RankUserItemModel> rankUsers = new ArrayList<>();
                            if (!CollectionUtils.isEmpty(actModel.getList())) {
                                rankUsers.addAll(actModel.getList());
                            }
                            header.setListRankUser(rankUsers);
                        }
                        // Example: a fresh load of 10 entries shows entries 1 to 3 in the header
                        // and gives the remaining 7 to the adapter. With 3 or fewer entries, the
                        // adapter gets an empty list.
                        if (actModel.getList().size() > 3) {
                            if (isLoadMore) {
                                adapter.addItems(actModel.getList());
                            } else {
                                // the top three are shown in the header
                                for (int i = 0; i < 3; i++) {
                                    // Each remove(0) shifts the list, so three calls drop the
                                    // original first three.
                                    actModel.getList().remove(0);
                                }
                                adapter.updateItems(actModel.getList());
                            }
                            getPlaceBgLayout().setVisibility(View.VISIBLE);
                        } else {
                            if (isLoadMore) {
                                adapter.addItems(actModel.getList());
                            } else {
                                // all entries are shown in the header
                                actModel.getList().clear();
                                adapter.updateItems(actModel.getList());
                            }
                            getPlaceBgLayout().setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty load-more page changes nothing. An empty fresh load hides the
                        // header, shows the empty state and hides the placeholder background.
                        if (isLoadMore) {
                            return;
                        }
                        header.setListRankUser(null);
                        getStateLayout().showEmpty();

                        adapter.updateItems(actModel.getList());
                        getPlaceBgLayout().setVisibility(View.GONE);
                    }
                }
            }

            @Override
            protected void onError(ApiResponse response) {
                super.onError(response);
            }

            @Override
            protected void onFinish(ApiResponse response) {
                // Runs after both success and error, so the spinner always stops.
                super.onFinish(response);
                getPullToRefreshViewWrapper().stopRefreshing();
            }
        });
    }
}
