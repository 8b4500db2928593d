/*
 * Fills the header of the home hot tab with a banner carousel, a five-column games grid, a
 * recommended-rooms section and a hot-recommend title row. A host calls setBannerData,
 * setHomeLightRecommendMode and setLiveRoomData with fetched data, and each one shows its section
 * for non-empty data and hides it otherwise. Banner and game taps go to
 * LiveBannerRouter.openBanner. Recommended-room taps go through enterLiveRoom, which checks the
 * account activation state before AppConfig.joinRoom. The carousel is configured once, tracked by
 * bannerLoaded, and later calls only hand it new lists.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.galvator.lib.library.listener.OnItemClickListener;
import cn.galvator.lib.library.decoration.DividerDecoration;
import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.view.SDRecyclerView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.LiveBannerAdapter;
import com.zenvabex.fan.adapter.LiveRoomGridAdapter;
import com.zenvabex.fan.live.adapter.CardBannerItem;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.dialog.AccountStatusDialog;
import com.zenvabex.fan.model.HomeLightRecommendMode;
import com.zenvabex.fan.model.LiveBannerModel;
import com.zenvabex.fan.model.LiveRoomModel;
import com.zenvabex.fan.navigation.LiveBannerRouter;
import com.zenvabex.fan.view.MarqueeView;
import com.ms.banner.Banner;

import java.util.List;

/**
 * 主页-热门
 */
public class LiveTabHotHeaderDataView extends BaseAppView {

    /**
     * Its height is reset from the first banner's image_height on every non-empty setBannerData
     * call.
     */
    private Banner banner;
    /**
     * Set by the first non-empty setBannerData call. Once it is true, later calls skip the
     * configuration chain and only pass the new list.
     */
    private boolean bannerLoaded;
    /**
     * Read by the click handler created on first setup, so later lists can replace it without
     * registering a new listener.
     */
    private List<LiveBannerModel> bannerList;
    private ConstraintLayout marqueeContainer;
    private MarqueeView marqueeView;
    private SDRecyclerView gamesRecycler;
    private ConstraintLayout lightYearContainer;
    private TextView lightYearTitle;
    private TextView lightYearHint;
    private SDRecyclerView lightYearRoomRecycler;
    private ConstraintLayout hotTitleContainer;
    private TextView hotRecommendTitle;
    /**
     * Backs the games grid; each tap routes the tapped LiveBannerModel through LiveBannerRouter.
     */
    private LiveBannerAdapter gameAdapter;
    private LiveRoomGridAdapter roomAdapter;
    /**
     * Created on the first blocked room entry and reused after that.
     */
    private AccountStatusDialog accountDialog;

    /**
     * Each constructor runs initView right after the base constructor, so the child views are
     * found whether the view is inflated from XML or built in code.
     */
    public LiveTabHotHeaderDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LiveTabHotHeaderDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveTabHotHeaderDataView(Context context) {
        super(context);
        initView();
    }

    /**
     * The findViewById calls must follow setContentView, because the views they look up come from
     * that layout.
     */
    private void initView() {
        setContentView(R.layout.view_live_tab_hot_header_data);

        banner = (Banner) findViewById(R.id.view_banner);
        marqueeContainer = (ConstraintLayout) findViewById(R.id.cl_marquee);
        marqueeView = (MarqueeView) findViewById(R.id.tv_marquee_control);
        gamesRecycler = (SDRecyclerView) findViewById(R.id.rv_games);
        lightYearContainer = (ConstraintLayout) findViewById(R.id.cl_light_year);
        lightYearTitle = (TextView) findViewById(R.id.tv_title);
        lightYearHint = (TextView) findViewById(R.id.tv_hint);
        lightYearRoomRecycler = (SDRecyclerView) findViewById(R.id.rv_light_year_room);
        hotTitleContainer = (ConstraintLayout) findViewById(R.id.cl_hot_title);
        hotRecommendTitle = (TextView) findViewById(R.id.tv_hot_recommend);

        gamesRecycler.setLinearVertical();
        // This call comes after setLinearVertical, so the five-column grid is the last layout
        // setting applied.
        gamesRecycler.setGridVertical(5);
        // The divider is 30dp but painted transparent, so it works only as a gap between game
        // cells.
        gamesRecycler.addItemDecoration(new DividerDecoration()
                .setSize(ViewUtils.dpToPx(30F))
                .setColor(getResources().getColor(R.color.transparent)));
        gameAdapter = new LiveBannerAdapter(getActivity());
        gamesRecycler.setAdapter(gameAdapter);
        gameAdapter.setItemClickListener(new OnItemClickListener<LiveBannerModel>() {
            @Override
            public void onItemClick(int position, LiveBannerModel model, View v) {
                LiveBannerRouter.openBanner(model, getActivity());
            }
        });

        // A room tap goes through enterLiveRoom rather than joining directly, so the account check
        // always applies.
        lightYearRoomRecycler.setLinearVertical();
        roomAdapter = new LiveRoomGridAdapter(getActivity());
        lightYearRoomRecycler.setAdapter(roomAdapter);
        roomAdapter.setItemClickListener(new OnItemClickListener<LiveRoomModel>() {
            @Override
            public void onItemClick(int position, LiveRoomModel model, View v) {
                enterLiveRoom(model);
            }
        });
    }

    /**
     * Null or empty input hides the carousel. Only the first banner's image_height sizes the view:
     * the dp value is converted to pixels and halved, so if "300" converts to 600 px the banner
     * gets 300 px. A non-numeric height makes Float.valueOf throw NumberFormatException.
     */
    public void setBannerData(final List<LiveBannerModel> banners) {
        if (!CollectionUtils.isEmpty(banners)) {
            ViewUtils.show(banner);
            bannerList = banners;
            String imageHeight = banners.get(0).getImage_height();
            if (!TextUtils.isEmpty(imageHeight)) {
                int height = ViewUtils.dpToPx(Float.valueOf(imageHeight));
                height /= 2;
                ViewUtils.setHeight(banner, height);
            }
            // The carousel is already configured, so it is given the new list and the method
            // returns before the builder chain and click listener can be set up a second time.
            if (bannerLoaded) {
                banner.a(banners);
                return;
            }
            bannerLoaded = true;
            // First non-empty call: the factory returns a new CardBannerItem each time it is
            // invoked, and the click handler resolves positions against bannerList. The closing
            // a() call comes after all the settings.
            banner.a(true)
                    .b(3)
                    .a(banners, new com.ms.banner.a.b_2<com.ms.banner.a.a_2>() {
                        @Override
                        public com.ms.banner.a.a_2 a() {
                            return new CardBannerItem();
                        }
                    })
                    .a(new com.ms.banner.b.a_2() {
                        @Override
                        public void a(int position) {
                            // This uses the most recently set list, indexed by the
                            // clicked position.
                            LiveBannerModel bannerModel = bannerList.get(position);
                            LiveBannerRouter.openBanner(bannerModel, getActivity());
                        }
                    })
                    .a(com.ms.banner.b_2.n)
                    .c(0)
                    .a(5000)
                    .a();
        } else {
            ViewUtils.makeGone(banner);
        }
    }

    /**
     * The section shows only when mode is non-null, open_tj equals 1 and its list is non-empty.
     * Any other case hides the whole container.
     */
    public void setHomeLightRecommendMode(final HomeLightRecommendMode mode) {
        if (mode != null && mode.getOpen_tj() == 1
                && !CollectionUtils.isEmpty(mode.getList())) {
            // The hint is made visible before its text is set, so a null desc still leaves an
            // empty hint view on screen.
            lightYearHint.setVisibility(View.VISIBLE);
            lightYearHint.setText(mode.getDesc());
            ViewUtils.show(lightYearContainer);
            TextViewUtils.setTextOrEmpty(lightYearTitle, mode.getTitle());
            roomAdapter.setItems(mode.getList());
        } else {
            ViewUtils.makeGone(lightYearContainer);
        }
    }

    /**
     * The list is used only to decide whether the title row is visible; the rooms themselves are
     * not bound here, and the title is a fixed string.
     */
    public void setLiveRoomData(final List<LiveRoomModel> list) {
        if (!CollectionUtils.isEmpty(list)) {
            ViewUtils.show(hotTitleContainer);
            TextViewUtils.setTextOrEmpty(hotRecommendTitle, "热门推荐");
        } else {
            ViewUtils.makeGone(hotTitleContainer);
        }
    }

    /**
     * When the account check mode is 1, a status of 0 or 3 blocks entry: it opens the status
     * dialog, shows a toast and returns without joining. Any other status, or any other check
     * mode, falls through to AppConfig.joinRoom; for example, mode 1 with status 2 joins directly.
     */
    private void enterLiveRoom(LiveRoomModel room) {
        if (AppConfig.getAccountCheckMode() == 1) {
            int status = AppConfig.getActivateType();
            if (status == 0) {
                showAccountStatus(status);
                ToastUtils.show("账号未激活");
                return;
            } else if (status == 3) {
                showAccountStatus(status);
                ToastUtils.show("账号已过期");
                return;
            }
        }

        AppConfig.joinRoom(room, getActivity());
    }

    /**
     * One dialog per view is reused, and its status is updated before each showing so the same
     * instance can display either blocked state.
     */
    private void showAccountStatus(int status) {
        if (accountDialog == null) {
            accountDialog = new AccountStatusDialog(getActivity());
        }
        accountDialog.setStatus(status);
        accountDialog.showDialog();
    }
}
