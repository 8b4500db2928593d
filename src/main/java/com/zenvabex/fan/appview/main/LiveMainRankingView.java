/*
 * Builds the ranking screen: a title bar padded below the status bar, two tabs, and a two-page
 * pager whose first page is the income ranking and whose second is the consumer ranking. A
 * TabSelector keeps one tab selected. Selecting a tab moves the pager to the same index, and
 * swiping the pager selects the matching tab through the page-change listener. updateTitleButtons
 * switches the title to show only the back icon, which finishes the host activity when tapped.
 */
package com.zenvabex.fan.appview.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.galvator.lib.library.adapter.BaseViewPagerAdapter;
import cn.galvator.lib.library.manager.SelectionManager;
import cn.galvator.lib.library.util.ResourceUtils;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.view.SDTabUnderline;
import cn.galvator.lib.library.view.select.TabSelector;
import cn.galvator.lib.viewpager.SDViewPager;

import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.LiveSearchUserActivity;
import com.zenvabex.fan.appview.BaseAppView;
import com.zenvabex.fan.appview.ranking.daily.LiveRankingBaseView;
import com.zenvabex.fan.appview.ranking.daily.LiveRankingConsumerView;
import com.zenvabex.fan.appview.ranking.daily.LiveRankingIncomeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜主页
 */
public class LiveMainRankingView extends BaseAppView
{

    private ImageView rankBg;
    private RelativeLayout titleLayout;
    private ImageView backIcon;
    private LinearLayout searchLayout;
    private RelativeLayout newMsgLayout;

    private SDTabUnderline incomeTab;
    private SDTabUnderline consumptionTab;
    private SDViewPager contentPager;

    public LiveMainRankingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public LiveMainRankingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveMainRankingView(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected void initViews(){
        super.initViews();
        setContentView(R.layout.view_live_main_ranking);
        rankBg = (ImageView) findViewById(R.id.iv_rank_bg);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title_layout);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        newMsgLayout = (RelativeLayout) findViewById(R.id.rl_new_msg);

        incomeTab = (SDTabUnderline) findViewById(R.id.tab_rank_income);
        consumptionTab = (SDTabUnderline) findViewById(R.id.tab_rank_consumption);
        contentPager = (SDViewPager) findViewById(R.id.vpg_content);

        setupTabs();
        setupPager();

        backIcon.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        newMsgLayout.setOnClickListener(this);

        //让title整个layout增加一个沉浸式值
        ViewUtils.setHeight(titleLayout,ViewUtils.getViewHeight(titleLayout) + ViewUtils.getStatusBarHeight());
        // The padding equals the height added above, so the title content keeps its original space
        // and sits below the status bar. Example: a 48 px title with a 24 px status bar becomes 72
        // px tall with 24 px of top padding.
        ViewUtils.setPaddingTop(titleLayout,ViewUtils.getStatusBarHeight());


    }

    /**
     * Shows the back icon and hides the search and new-message areas with GONE. Nothing in this
     * class shows them again.
     */
    public void updateTitleButtons() {
        ViewUtils.show(backIcon);
        ViewUtils.makeGone(searchLayout);
        ViewUtils.makeGone(newMsgLayout);
    }

    /**
     * Holds the selected tab. Its indexes match the pager pages: 0 is the income tab and 1 is the
     * consumption tab.
     */
    private TabSelector<SDTabUnderline> tabSelector = new TabSelector<>();
    private void setupTabs() {
        setupTab(incomeTab, ResourceUtils.getString(R.string.live_ranking_tab_merits_text));
        setupTab(consumptionTab, ResourceUtils.getString(R.string.live_ranking_tab_contribution_text));
        consumptionTab.setGravity(Gravity.RIGHT);

        SDTabUnderline[] sampleTabs = new SDTabUnderline[]{incomeTab, consumptionTab};
        tabSelector.setListener(tabClickListener);
        tabSelector.setItems(sampleTabs);
        // Selecting index 0 during setup runs onItemSelected, so the income tab starts in its
        // selected style.
        tabSelector.setSelected(0, true);
    }

    private void setupTab(SDTabUnderline tab, String title) {
        ViewUtils.setWidth(tab.underlineView, ViewUtils.dpToPx(0));
        ViewUtils.setHeight(tab.underlineView, ViewUtils.dpToPx(0));
        tab.setTextTitle(title);
        tab.configTextView(tab.underlineView).setBackgroundNormal(getResources().getDrawable(R.drawable.layer_trans_corner_5dp)).setBackgroundSelected(getResources().getDrawable(R.drawable.bg_tab_underline_main_color_oval));
        // Text stays white in both states, so selection is shown by size: 14 dp when normal
        // against 16 dp when selected, converted to px.
        tab.configTextView(tab.titleView).setTextColorNormalResId(R.color.white).setTextColorSelectedResId(R.color.white).setTextSizeNormal(ViewUtils.dpToPx(14)).setTextSizeSelected(ViewUtils.dpToPx(16));
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeps the tabs in step after a swipe; a tap has already moved the pager through
            // onTabSelected.
            tabSelector.setSelected(position, true);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    private SelectionManager.OnTabSelectListener tabClickListener = new SelectionManager.OnTabSelectListener() {
        @Override
        public void onItemDeselected(int index, Object obj) {
            onTabNormal(index, (SDTabUnderline) obj);
        }

        @Override
        public void onItemSelected(int index, Object obj) {
            onTabSelected(index, (SDTabUnderline) obj);
        }

        public void onTabNormal(int index, SDTabUnderline tab) {
            tab.showNormal();
        }

        public void onTabSelected(int index, SDTabUnderline tab) {
            tab.showSelected();
            // The tab index is used directly as the pager's page index.
            contentPager.setCurrentItem(index);
        }
    };

    private void setupPager() {
        // The two placeholder strings only give the adapter a page count of two; createView never
        // reads their values.
        List<String> list = new ArrayList<>();
        list.add("");
        list.add("");

        contentPager.addOnPageChangeListener(pageChangeListener);
        contentPager.setAdapter(new RankingPagerAdapter(list,getActivity()));
    }

    private class RankingPagerAdapter extends BaseViewPagerAdapter<String> {

        public RankingPagerAdapter(List<String> data, Activity activity) {
            super(data, activity);
        }

        @Override
        public View createView(ViewGroup parent, int position) {
            // Positions other than 0 and 1 return null, and the two-item list keeps positions
            // within that range.
            LiveRankingBaseView rankingBaseView = null;
            switch (position) {
                case 0:
                    rankingBaseView = new LiveRankingIncomeView(getActivity());
                    break;
                case 1:
                    rankingBaseView = new LiveRankingConsumerView(getActivity());
                    break;
            }
            return rankingBaseView;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == backIcon){
            getActivity().finish();
        }else if (v == searchLayout){
            //搜索
            openSearch();
        }else if (v == newMsgLayout){
            //新消息提醒
            onNewMsgClick();
        }
    }

    private void onNewMsgClick(){

    }

    private void openSearch(){
        Intent intent = new Intent(getActivity(), LiveSearchUserActivity.class);
        getActivity().startActivity(intent);
    }
}
