/*
 * Loads one page of the contribution ranking for the current rankName and splits the entries
 * between the header and the list adapter. Calls arrive from pull-to-refresh, load-more and
 * setRankName in the base view. Paging state is kept in pageModel and advances only on a
 * successful response. On the first page, the header always receives the full list, and the list
 * adapter receives only the entries after the top three.
 */
package com.zenvabex.fan.appview.ranking.daily;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.http.core.response.ApiResponse;

import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.AllLiveinCache;
import com.zenvabex.fan.model.App_RankContributionModel;
import com.zenvabex.fan.model.RankUserItemModel;

import java.util.ArrayList;
import java.util.List;

public class LiveRankingConsumerDailyView extends LiveRankingDailyBaseView {

	public LiveRankingConsumerDailyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LiveRankingConsumerDailyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LiveRankingConsumerDailyView(Context context) {
		super(context);
	}

	@Override
	public void loadData(final boolean isLoadMore) {
		// When load-more is asked for but there is no next page, the spinner is stopped and a
		// toast says there is no more data; no request is sent.
		if(isLoadMore && !pageModel.hasNextPage()){
			getPullToRefreshViewWrapper().stopRefreshing();
			ToastUtils.show("没有更多数据");
			return;
		}

		AllLiveinCache.syncFromRemote();

		// pageModel picks the page number to request, depending on whether this is a refresh or a
		// load-more.
		LiveApi.requestRankContribution(pageModel.getPageForRequest(isLoadMore), rankName, new BaseApiCallback<App_RankContributionModel>() {
			@Override
			protected void onSuccess(ApiResponse response) {
				// A response that is not OK leaves the header and list unchanged; onFinish still
				// stops the spinner.
				if (actModel.isOk()) {
					// 钻石榜
					setIsDiamond(true);
					// A has_next value of 1 means another page exists, which allows later
					// load-more calls.
					pageModel.updatePageOnSuccess(isLoadMore, actModel.getHas_next() == 1);

					if(!CollectionUtils.isEmpty(((App_RankContributionModel) actModel).getList())){
						if(!isLoadMore){
							// The header gets its own copy, because the response list is trimmed
							// of its first three entries further down.
							List<RankUserItemModel> tempList = new ArrayList<>();
							if(!CollectionUtils.isEmpty(((App_RankContributionModel) actModel).getList())){
								tempList.addAll(((App_RankContributionModel) actModel).getList());
							}
							header.setListRankUser(tempList);
						}
						// Example with 10 entries on a refresh: the header gets all 10, three are
						// removed, and the adapter shows the remaining 7. On load-more, every
						// entry is appended.
						if(((App_RankContributionModel) actModel).getList().size() > 3){
							if(isLoadMore)
								adapter.addItems(((App_RankContributionModel) actModel).getList());
							else {
								// 前三名显示在头部
								for(int i = 0; i < 3 ; i++){
									((App_RankContributionModel) actModel).getList().remove(0);
								}
								adapter.updateItems(((App_RankContributionModel) actModel).getList());
							}
							getPlaceBgLayout().setVisibility(View.VISIBLE);
						}else {
							// With 1 to 3 entries, all of them are shown in the header on a
							// refresh, so the adapter is cleared. On load-more, they are appended.
							if(isLoadMore)
								adapter.addItems(((App_RankContributionModel) actModel).getList());
							else
								adapter.updateItems(new ArrayList<RankUserItemModel>());
							getPlaceBgLayout().setVisibility(View.VISIBLE);
						}
					}else {
						// An empty load-more page keeps the rows already shown.
						if(isLoadMore){
							return;
						}
						// An empty first page clears both the header and the list, sets the state
						// layout to 0 and hides the placeholder background.
						header.setListRankUser(null);
						adapter.updateItems(((App_RankContributionModel) actModel).getList());
						getStateLayout().updateState(0);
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
				super.onFinish(response);
				// The spinner is stopped on both success and error.
				getPullToRefreshViewWrapper().stopRefreshing();
			}
		});
	}
}
