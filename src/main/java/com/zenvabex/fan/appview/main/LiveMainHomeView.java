package com.zenvabex.fan.appview.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.manager.SelectionManager;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.view.select.TabSelector;
import cn.galvator.lib.viewpager.SDViewPager;

import com.sunday.eventbus.SDEventManager;
import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.LiveCreateEntryActivity;
import com.zenvabex.fan.activity.LiveSearchUserActivity;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.appview.BaseAppView;
import com.zenvabex.fan.appview.LiveSelectLiveView;
import com.zenvabex.fan.bean.LiveFilterBean;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.InitDataCache;
import com.zenvabex.fan.manager.LiveFilterCache;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.AppUserActivateActModel;
import com.zenvabex.fan.model.HomeTabTitleModel;
import com.zenvabex.fan.model.InitActModel;
import com.zenvabex.fan.model.LiveFilterModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.view.LiveTabUnderline;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：关注、推荐、热门、附近四个固定页，后面是初始化数据里的其它直播分类，每个分类一页
 */
public class LiveMainHomeView extends BaseAppView {

    private LinearLayout titleLayout;
    private LinearLayout tabsLayout;
    private ImageView filterView;
    private ImageView searchView;
    private ImageView createLiveView;
    private SDViewPager contentPager;
    private FrameLayout selectLiveLayout;
    private LiveSelectLiveView selectLiveView;

    private final List<String> titles = new ArrayList<>();
    private final List<View> pages = new ArrayList<>();
    private final List<LiveTabUnderline> tabs = new ArrayList<>();
    private final TabSelector<LiveTabUnderline> tabSelector = new TabSelector<>();

    private LiveTabNearbyPageView nearbyView;
    private boolean requestUserActivate;

    public LiveMainHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LiveMainHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveMainHomeView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.view_live_main_home);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        tabsLayout = (LinearLayout) findViewById(R.id.ll_tabs);
        filterView = (ImageView) findViewById(R.id.iv_filter);
        searchView = (ImageView) findViewById(R.id.iv_search);
        createLiveView = (ImageView) findViewById(R.id.iv_create_live);
        contentPager = (SDViewPager) findViewById(R.id.vpg_content);
        selectLiveLayout = (FrameLayout) findViewById(R.id.fl_select_live);

        filterView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        createLiveView.setOnClickListener(this);
        selectLiveLayout.setOnClickListener(this);

        // The status bar is translucent on the main screen, so the title starts below it.
        ViewUtils.setPaddingTop(titleLayout, ViewUtils.getStatusBarHeight());

        initPages();
        initTabs();
        contentPager.setOffscreenPageLimit(pages.size());
        contentPager.setAdapter(new HomePagerAdapter());
        contentPager.addOnPageChangeListener(pageChangeListener);
        int hotIndex = titles.indexOf(getContext().getString(R.string.home_tab_hot));
        tabSelector.setSelected(hotIndex, true);
        updateCreateLiveVisibility();
    }

    private void initPages() {
        // Copied first: the recommend page removes entries from the cached list while it loads.
        List<HomeTabTitleModel> categories = new ArrayList<>();
        InitActModel initData = InitDataCache.getInitData();
        if (initData != null && initData.getVideo_classified() != null) {
            categories.addAll(initData.getVideo_classified());
        }

        addPage(getContext().getString(R.string.home_tab_follow), new LiveTabFollowView(getActivity()));
        addPage(getContext().getString(R.string.home_tab_tui), new LiveTabTuiPageView(getActivity()));
        addPage(getContext().getString(R.string.home_tab_hot), new LiveTabHotPageView(getActivity()));
        nearbyView = new LiveTabNearbyPageView(getActivity());
        addPage(getContext().getString(R.string.home_tab_nearby), nearbyView);

        // Categories named like a fixed page are that page and get no second one.
        for (HomeTabTitleModel category : categories) {
            if (category == null || category.getTitle() == null || titles.contains(category.getTitle())) {
                continue;
            }
            LiveTabCategoryView categoryView = new LiveTabCategoryView(getActivity());
            categoryView.setTabTitleModel(category);
            addPage(category.getTitle(), categoryView);
        }
    }

    private void addPage(String title, View page) {
        if (page instanceof LiveTabBaseView) {
            ((LiveTabBaseView) page).setParentViewPager(contentPager);
        } else if (page instanceof LiveTabBaseHotView) {
            ((LiveTabBaseHotView) page).setParentViewPager(contentPager);
        }
        titles.add(title);
        pages.add(page);
    }

    private void initTabs() {
        for (String title : titles) {
            LiveTabUnderline tab = new LiveTabUnderline(getContext());
            tab.getTextViewTitle().setText(title);
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            tabs.add(tab);
        }
        tabSelector.setListener(new SelectionManager.OnTabSelectListener<LiveTabUnderline>() {
            @Override
            public void onItemSelected(int index, LiveTabUnderline item) {
                contentPager.setCurrentItem(index);
                onPageShown(index);
            }

            @Override
            public void onItemDeselected(int index, LiveTabUnderline item) {
            }
        });
        tabSelector.setItems(tabs);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // A swipe selects the tab; the tab's own setCurrentItem is then a no-op.
            tabSelector.setSelected(position, true);
        }
    };

    private void onPageShown(int index) {
        // Every page switch stops the recommend page's preview; the page shown then starts its own.
        for (View other : pages) {
            if (other instanceof LiveTabBaseHotView) {
                ((LiveTabBaseHotView) other).onPageSelected();
            }
        }
        View page = pages.get(index);
        if (page instanceof LiveTabBaseHotView) {
            ((LiveTabBaseHotView) page).loadData();
        }
        // The filter applies to the nearby page only.
        ViewUtils.setVisible(filterView, page == nearbyView);
        if (page != nearbyView) {
            hideSelectLive();
        }
    }

    /**
     * Switches to the page titled title. The nearby section of the recommend page is titled with
     * the filter city, so that title leads to the nearby page. An unknown title changes nothing.
     */
    public void showCategory(String title) {
        int index = titles.indexOf(title);
        if (index < 0 && title != null && title.equals(LiveFilterModel.get().getCity())) {
            index = pages.indexOf(nearbyView);
        }
        if (index >= 0) {
            tabSelector.setSelected(index, true);
        }
    }

    /**
     * Reloads every page; runs each time the home tab is entered.
     */
    public void refreshAll() {
        for (View page : pages) {
            if (page instanceof LiveTabBaseHotView) {
                ((LiveTabBaseHotView) page).loadData2();
            } else if (page instanceof LiveTabFollowView) {
                ((LiveTabFollowView) page).requestData(false, true);
            } else if (page instanceof LiveTabBaseView) {
                ((LiveTabBaseView) page).loadData();
            }
        }
        if (requestUserActivate) {
            requestUserActivate();
        }
    }

    /**
     * Reloads only the hot and recommend pages.
     */
    public void refreshHotTabs() {
        for (View page : pages) {
            if (page instanceof LiveTabBaseHotView) {
                ((LiveTabBaseHotView) page).loadData2();
            }
        }
    }

    /**
     * With true the account's activation state is fetched now and on every later refreshAll, so
     * the room taps check a current state.
     */
    public void setRequestUserActivate(boolean requestUserActivate) {
        this.requestUserActivate = requestUserActivate;
        if (requestUserActivate) {
            requestUserActivate();
        }
    }

    private void requestUserActivate() {
        LiveApi.requestUserActivate(new BaseApiCallback<AppUserActivateActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk() && actModel.getUser() != null) {
                    AppConfig.setActivateType(actModel.getUser().getActivate_type());
                }
            }
        });
    }

    /**
     * The start-live button is shown to certified hosts only (is_authentication 2).
     */
    public void updateCreateLiveVisibility() {
        UserModel user = UserInfoCache.getUserInfo();
        ViewUtils.setVisible(createLiveView, user != null && user.getIs_authentication() == 2);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == searchView) {
            getActivity().startActivity(new Intent(getActivity(), LiveSearchUserActivity.class));
        } else if (v == createLiveView) {
            getActivity().startActivity(new Intent(getActivity(), LiveCreateEntryActivity.class));
        } else if (v == filterView) {
            if (selectLiveLayout.getVisibility() == View.VISIBLE) {
                hideSelectLive();
            } else {
                showSelectLive();
            }
        } else if (v == selectLiveLayout) {
            // A tap on the dimmed area outside the panel closes it without applying.
            hideSelectLive();
        }
    }

    private void showSelectLive() {
        if (selectLiveView == null) {
            selectLiveView = new LiveSelectLiveView(getActivity());
            selectLiveView.setClickable(true);
            selectLiveView.setCallback(new LiveSelectLiveView.OnCompleteListener() {
                @Override
                public void onComplete(LiveFilterModel filterModel) {
                    applyFilter(filterModel);
                }
            });
            selectLiveLayout.addView(selectLiveView);
        }
        selectLiveView.syncSexSelection();
        ViewUtils.show(selectLiveLayout);
    }

    private void hideSelectLive() {
        ViewUtils.makeGone(selectLiveLayout);
    }

    /**
     * Saves the filter and tells the nearby page, which reloads from page 1.
     */
    private void applyFilter(LiveFilterModel filterModel) {
        LiveFilterCache.saveLiveFilter(filterModel);
        LiveFilterBean bean = new LiveFilterBean();
        bean.filterModel = filterModel;
        SDEventManager.post(bean);
        hideSelectLive();
    }

    private class HomePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            if (page.getParent() == null) {
                container.addView(page);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
