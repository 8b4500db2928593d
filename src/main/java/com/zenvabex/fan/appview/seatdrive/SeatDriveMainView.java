package com.zenvabex.fan.appview.seatdrive;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cf.ipig.model.KFInfo;

import cn.galvator.lib.library.adapter.BaseViewPagerAdapter;
import cn.galvator.lib.library.manager.SelectionManager;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.view.SDTabUnderline;
import cn.galvator.lib.library.view.select.TabSelector;
import cn.galvator.lib.viewpager.SDViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.BaseAppView;
import com.zenvabex.fan.appview.LiveRechargeGameView;
import com.zenvabex.fan.appview.LiveRechargeView;
import com.zenvabex.fan.appview.LiveRechargeVipView;
import com.zenvabex.fan.manager.InitDataCache;
import com.zenvabex.fan.model.InitActModel;
import com.zenvabex.fan.model.RuleItemModel;
import com.zenvabex.fan.navigation.LiveNavigator;
import com.zenvabex.fan.widget.DragView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *      座驾主界面
 * </p>
 */
public class SeatDriveMainView extends BaseAppView {
    private TabSelector<SDTabUnderline> tabSelector;
    private SDViewPager viewPager;
    private SDTabUnderline storeTab;
    private SDTabUnderline vipTab;
    private SDTabUnderline gameTab;
    private SDTabUnderline diamondTab;
    private SDTabUnderline[] tabs;
    private List<String> titles;
    private SeatDriveTabView tabView;
    private View statusBar;
    private LinearLayout topPanel;
    private int currentPage;
    private LiveRechargeView rechargeView;
    private LiveRechargeGameView rechargeGameView;
    private LiveRechargeVipView vipRechargeView;
    private DragView serviceView;

    public SeatDriveMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public SeatDriveMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SeatDriveMainView(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabSelector = new TabSelector<SDTabUnderline>();
        setContentView(R.layout.view_seat_drive_main);
        statusBar = findViewById(R.id.view_status_bar);
        serviceView = (DragView) findViewById(R.id.view_custom_service);
        topPanel = (LinearLayout) findViewById(R.id.ll_top_panel);
        viewPager = (SDViewPager) findViewById(R.id.vpg_content);
        storeTab = (SDTabUnderline) findViewById(R.id.tab_seat_drive_store);
        vipTab = (SDTabUnderline) findViewById(R.id.tab_seat_drive_vip);
        gameTab = (SDTabUnderline) findViewById(R.id.tab_seat_game_pay);
        diamondTab = (SDTabUnderline) findViewById(R.id.tab_seat_drive_pay);
        setupTabs();

        ViewUtils.setHeight(statusBar, ViewUtils.getStatusBarHeight());

        loadServiceIcon();
    }

    /**
     * 加载客服图标和客服链接
     */
    private void loadServiceIcon() {
        InitActModel initData = InitDataCache.getInitData();
        if (initData != null) {
            List<KFInfo> kf_all = initData.getKf_all();
            boolean iconExist = false;
            for (int i = 0; i < kf_all.size(); i++) {
                if (kf_all.get(i).getPos() == 0) {
                    String headUrl = kf_all.get(i).getLogo();
                    if (!TextUtils.isEmpty(headUrl) && !isActivityDestroyed(getActivity())) {
                        Glide.with(SeatDriveMainView.this).load(headUrl).listener(new RequestListener() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                // Returning false lets Glide handle the failure in its usual way.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                return onDrawableReady((Drawable) resource, model, target, dataSource, isFirstResource);
                            }

                            // Once the icon is ready, dragging is limited to the container minus
                            // 50 px on the right and minus the icon height at the bottom. For a
                            // 1080x1920 container and a 150 px icon, the limits are right 1030 and
                            // bottom 1770. Returning false lets Glide still set the image.
                            public boolean onDrawableReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (serviceView != null) {
                                    int right = getWidth() - 50;
                                    int bottom = getHeight() - serviceView.getHeight();
                                    serviceView.setLimits(0, 0, right, bottom);
                                }

                                return false;
                            }
                        }).into(serviceView);
                    }
                    // Set even when the logo URL is empty, so the button stays visible without an
                    // icon.
                    iconExist = true;
                }
            }

            if (!iconExist) {
                serviceView.setVisibility(View.GONE);
            }
        }
        // The click handler is attached even when initData is null, and it always opens channel
        // position 0.
        serviceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveNavigator.openChannelByPos(getActivity(), 0);
            }
        });
    }

    public static boolean isActivityDestroyed(Activity activity) {
        // A null activity counts as destroyed. Activity.isDestroyed exists only from API 17, so
        // older devices check isFinishing alone.
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    public void setupTabs() {
        titles = new ArrayList<String>();
        titles.clear();
        titles.add("钻石充值");
        titles.add("筹码充值");
        titles.add("座驾商城");
        titles.add("VIP会员");
        styleTab(diamondTab, "钻石");
        styleTab(gameTab, "筹码");
        styleTab(vipTab, "会员");
        styleTab(storeTab, "座驾");

        diamondTab.setGravity(Gravity.LEFT);
        gameTab.setGravity(Gravity.CENTER);
        vipTab.setGravity(Gravity.CENTER);
        storeTab.setGravity(Gravity.RIGHT);

        // The array order is the page order: 0 diamond, 1 chips, 2 store, 3 VIP. It must match the
        // titles list and the adapter's switch.
        tabs = new SDTabUnderline[]{diamondTab, gameTab, storeTab, vipTab};
        setupTabSelector();
        setupPager();
    }

    private void setupTabSelector() {
        // Tab selection moves the pager, and page selection marks the tab, which keeps the two
        // indexes in step.
        tabSelector.setListener(new SelectionManager.OnTabSelectListener<SDTabUnderline>() {
            @Override
            public void onItemDeselected(int index, SDTabUnderline view) {
                view.showNormal();
            }

            @Override
            public void onItemSelected(int index, SDTabUnderline view) {
                view.showSelected();
                viewPager.setCurrentItem(index);
            }
        });

        tabSelector.setItems(tabs);
        tabSelector.setSelected(0, true);
    }

    private void setupPager() {
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new TabPagerAdapter(titles, getActivity()));
        viewPager.setCurrentItem(0);
    }

    /**
     * 给tab设置样式
     * @param tab 其中一个tab
     * @param txt tab的标题
     */
    private void styleTab(SDTabUnderline tab, String txt) {
        ViewUtils.setTextSizeSp(tab.underlineView, ViewUtils.dpToPx(8));
        ViewUtils.setHeight(tab.underlineView, ViewUtils.dpToPx(8));

        tab.setTextTitle(txt);
        tab.configTextView(tab.underlineView).setBackgroundNormal(getResources().getDrawable(R.drawable.layer_trans_corner_5dp)).setBackgroundSelected(getResources().getDrawable(R.drawable.bg_tab_underline_main_color_oval));
        tab.configTextView(tab.titleView).setTextColorNormalResId(R.color._626262).setTextColorSelectedResId(R.color.mainTextColor);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            tabSelector.setSelected(position, true);
            onPageChanged(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * A position of -1 means reload whichever page the pager currently shows.
     */
    public void onPageChanged(int position) {
        currentPage = position == -1 ? viewPager.getCurrentItem() : position;
        if (position == -1) {
            showPageData(viewPager.getCurrentItem());
        } else {
            showPageData(position);
        }
    }

    public void refreshPage(int page) {
        showPageData(page);
    }

    /**
     * Page views are created lazily by the adapter, so each one is null-checked. Page 2 has no
     * reload here. Pages 0 and 3 also re-apply the current drive in the store page.
     */
    private void showPageData(int position) {
        switch (position) {
            case 0:
                if (rechargeView != null) {
                    rechargeView.loadPayList();
                }
                if (tabView != null) {
                    tabView.switchDrive(tabView.getCurrent_drive());
                }
                break;
            case 1:
                if (rechargeGameView != null) {
                    rechargeGameView.loadPayList();
                }
                break;
            case 3:
                if (vipRechargeView != null) {
                    vipRechargeView.loadVipRules((RuleItemModel) null);
                }
                if (tabView != null) {
                    tabView.switchDrive(tabView.getCurrent_drive());
                }
                break;
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reacts only to changes on this view itself, not on its ancestors.
        if (this == changedView && visibility == VISIBLE) {
            showPageData(currentPage);
        }
    }

    /**
     * Each page view is created once and reused afterwards. Positions outside 0 to 3 yield null.
     */
    private class TabPagerAdapter extends BaseViewPagerAdapter<String> {

        public TabPagerAdapter(List<String> items, Activity activity) {
            super(items, activity);
        }

        @Override
        public View createView(ViewGroup container, int position) {
            View view = null;
            switch (position) {
                case 0:
                    if (rechargeView == null) {
                        rechargeView = new LiveRechargeView(getActivity());
                        rechargeView.setTopBarVisible(View.GONE);
                        // Loads page 0 data when that page is first created, because no page
                        // selection event comes before it.
                        onPageChanged(position);
                    }
                    return rechargeView;
                case 1:
                    if (rechargeGameView == null) {
                        rechargeGameView = new LiveRechargeGameView(getActivity());
                        rechargeGameView.setTopBarVisible(View.GONE);
                    }
                    return rechargeGameView;
                case 2:
                    if (tabView == null) {
                        tabView = new SeatDriveTabView(getActivity());
                        tabView.setmOnClickConfirmListener(new SeatDriveTabView.OnConfirmClickListener() {
                        });
                    }
                    return tabView;
                case 3:
                    if (vipRechargeView == null) {
                        vipRechargeView = new LiveRechargeVipView(getActivity());
                    }
                    return vipRechargeView;
            }

            return view;
        }
    }
}
