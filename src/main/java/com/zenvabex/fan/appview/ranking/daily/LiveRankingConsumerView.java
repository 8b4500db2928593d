/*
 * Contribution ranking screen with two pages, each of which is a LiveRankingConsumerDailyView.
 * Page 0 is given dayKey and page 1 yesterdayKey. Because setRankName reloads from the first page,
 * each selection of a page that already exists triggers a fresh load.
 */
package com.zenvabex.fan.appview.ranking.daily;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.galvator.lib.library.adapter.BaseViewPagerAdapter;

import java.util.List;

/**
 * 贡献榜
 *
 */
public class LiveRankingConsumerView extends LiveRankingBaseView{

	private LiveRankingConsumerDailyView dailyView;
	private LiveRankingConsumerDailyView yesterdayView;


	public LiveRankingConsumerView(Context context) {
		super(context);
	}

	public LiveRankingConsumerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LiveRankingConsumerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onPagerReady() {
		super.onPagerReady();
		// Runs from the base initViews. The adapter builds one page for each pageTitles entry,
		// which gives two pages.
		viewPager.setAdapter(new RankingPagerAdapter(pageTitles, getActivity()));
	}

	private class RankingPagerAdapter extends BaseViewPagerAdapter<String> {

		public RankingPagerAdapter(List<String> data, Activity act) {
			super(data, act);
		}

		@Override
		public View createView(ViewGroup container, int position) {
			View view = null;
			switch (position) {
				case 0:
					// The first page is given its rank name as soon as it is created, so it loads
					// without waiting for a selection event.
					view = dailyView = new LiveRankingConsumerDailyView(getActivity());
					onPageChanged(position);
					break;
				case 1:
					// The second page gets no rank name until it is selected, so it stays empty
					// until then.
					view = yesterdayView = new LiveRankingConsumerDailyView(getActivity());
					break;
			}
			return view;
		}
	}

	@Override
	public void onPageChanged(int position) {
		super.onPageChanged(position);
		// Both null checks are needed because a page may be selected before the adapter has
		// created its view.
		if(position == 0){
			if(dailyView != null)
				dailyView.setRankName(dayKey);
		}else if(position == 1){
			if(yesterdayView != null)
				yesterdayView.setRankName(yesterdayKey);
		}
	}
}
