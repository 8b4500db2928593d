/*
 * Builds a two-tab ranking screen and keeps the tabs and the pager in step in both directions:
 * tapping a tab moves the pager, and swiping the pager selects the matching tab. Each constructor
 * calls initViews, which inflates the layout, styles both tabs, selects the first tab and then
 * prepares the pager. No adapter is set here. setupPager fills pageTitles with two entries and
 * then calls onPagerReady, where a subclass attaches its adapter. onPageChanged is the other
 * subclass hook, and it runs on every page selection.
 */
package com.zenvabex.fan.appview.ranking.daily;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import cn.galvator.lib.library.manager.SelectionManager;
import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.ResourceUtils;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.view.select.TabSelector;
import cn.galvator.lib.viewpager.SDViewPager;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.BaseAppView;
import com.zenvabex.fan.view.LiveTabUnderline;

import java.util.ArrayList;
import java.util.List;

public class LiveRankingBaseView extends BaseAppView {

    private LiveTabUnderline dailyTab;
    private LiveTabUnderline yesterdayTab;


    protected SDViewPager viewPager;
    /**
     * Rank-name values that subclasses hand to their pages; they are not read in this class.
     */
    protected final String dayKey = "day";
    protected final String yesterdayKey = "yesterday";

    /**
     * Holds only the page count for a subclass adapter: setupPager puts one empty entry per tab
     * here, and the tabs show their own text.
     */
    protected List<String> pageTitles = new ArrayList<>();
    /**
     * Links the two tabs so that selecting one deselects the other, and forwards selections to
     * tabClickListener.
     */
    private TabSelector<LiveTabUnderline> tabSelector = new TabSelector<>();

    public LiveRankingBaseView(Context context) {
        super(context);
        initViews();
    }

    public LiveRankingBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveRankingBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }



    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.view_live_ranking_income);
        dailyTab = (LiveTabUnderline) findViewById(R.id.tab_rank_daily);
        yesterdayTab = (LiveTabUnderline) findViewById(R.id.tab_rank_yesterday);

        // Assigned before setupTabs runs, because tabClickListener calls viewPager.setCurrentItem
        // whenever a tab is selected.
        viewPager = (SDViewPager) findViewById(R.id.vpg_content);

        setupTabs();
        setupPager();
    }

    private void setupTabs() {
        styleTab(dailyTab, ResourceUtils.getString(R.string.live_ranking_tab_daily_text));
        styleTab(yesterdayTab, ResourceUtils.getString(R.string.live_ranking_tab_yesterday_text));

        LiveTabUnderline[] tabs = new LiveTabUnderline[]{dailyTab, yesterdayTab};
        tabSelector.setListener(tabClickListener);
        tabSelector.setItems(tabs);
        // Starts with the first tab selected so that it matches the pager's first page, index 0.
        tabSelector.setSelected(0, true);
    }

    /**
     * Both underline heights are 0 dp, so no underline is drawn. The background is the same in
     * both states, so a selected tab differs only in text size and colour.
     */
    private void styleTab(LiveTabUnderline tabUnderline,String title) {
        tabUnderline.getTextViewTitle().setText(title);
        tabUnderline.titleStyle()
                .setTextSizeNormal(ResourceUtils.getDimensionSize(R.dimen.res_text_s))
                .setTextSizeSelected(ResourceUtils.getDimensionSize(R.dimen.base_text_size_13));
        tabUnderline.underlineStyle().setHeightNormal(ViewUtils.dpToPx(0.0F))
                .setHeightSelected(ViewUtils.dpToPx(0.0F))
                .setColorSelectedResId(R.color.text_seat_drive_price_pressed);
        tabUnderline.titleStyle()
                .setTextColorNormalResId(R.color.white)
                .setTextColorSelectedResId(R.color.res_main_color);
        tabUnderline.rootStyle()
                .setBackgroundNormalResId(R.drawable.bg_rank)
                .setBackgroundSelectedResId(R.drawable.bg_rank)
                .setSelected(false);
    }

    private void setupPager() {
        // Clearing first keeps the list at exactly two entries if setupPager runs more than once.
        if(!CollectionUtils.isEmpty(pageTitles))
            pageTitles.clear();
        pageTitles.add("");
        pageTitles.add("");
        // The listener is added before onPagerReady so that it is in place by the time a subclass
        // sets the adapter.
        viewPager.addOnPageChangeListener(pageChangeListener);
        onPagerReady();
    }


    /**
     * Empty hook that runs at the end of initViews, once viewPager and the two-entry pageTitles
     * are ready; subclasses set the pager adapter here.
     */
    public void onPagerReady() {

    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Reflects a swipe on the tabs. The tab listener then calls setCurrentItem with the
            // page that is already showing.
            tabSelector.setSelected(position, true);
            onPageChanged(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Empty hook that a subclass overrides to react to the newly selected page index.
     */
    public void onPageChanged(int position) {

    }

    private SelectionManager.OnTabSelectListener tabClickListener = new SelectionManager.OnTabSelectListener() {

        @Override
        public void onItemSelected(int position, Object item) {
            viewPager.setCurrentItem(position);
        }

        @Override
        public void onItemDeselected(int position, Object item) {
        }
    };
}
