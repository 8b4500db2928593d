/*
 * Pages two LiveRankingIncomeDailyView instances in a ViewPager: page 0 ranks by "day" and page 1
 * by "yesterday". The adapter creates each page's view on demand and keeps it in dayView or
 * yesterdayView. onPageChanged sets the rank name on whichever view exists for the selected page.
 */
package com.zenvabex.fan.appview.ranking.daily;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.galvator.lib.library.adapter.BaseViewPagerAdapter;

import java.util.List;

public class LiveRankingIncomeView extends LiveRankingBaseView {

    public LiveRankingIncomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LiveRankingIncomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRankingIncomeView(Context context) {
        super(context);
    }

    private LiveRankingIncomeDailyView dayView;
    private LiveRankingIncomeDailyView yesterdayView;

    @Override
    public void onPagerReady() {
        super.onPagerReady();
        // The adapter builds its pages from pageTitles once the pager is ready.
        viewPager.setAdapter(new RankingPagerAdapter(pageTitles, getActivity()));
    }

    /**
     * 页面切换监听
     */
    @Override
    public void onPageChanged(int position) {
        super.onPageChanged(position);
        // The null checks cover pages that the adapter has not created yet.
        if (position == 0) {
            if (dayView != null) {
                dayView.setRankName("day");
            }
        } else if (position == 1) {
            if (yesterdayView != null) {
                yesterdayView.setRankName("yesterday");
            }
        }
    }

    private class RankingPagerAdapter extends BaseViewPagerAdapter<String> {

        public RankingPagerAdapter(List<String> pageTitles, Activity activity) {
            super(pageTitles, activity);
        }

        @Override
        public View createView(ViewGroup container, int position) {
            View view = null;
            // Positions other than 0 and 1 return null.
            switch (position) {
                case 0:
                    dayView = new LiveRankingIncomeDailyView(getActivity());
                    // Calls onPageChanged(0) directly so the first page gets its rank name as soon
                    // as it is created. Page 1 gets its name only when onPageChanged(1) runs.
                    onPageChanged(0);
                    view = dayView;
                    break;

                case 1:
                    yesterdayView = new LiveRankingIncomeDailyView(getActivity());
                    view = yesterdayView;
                    break;
            }
            return view;
        }
    }
}
