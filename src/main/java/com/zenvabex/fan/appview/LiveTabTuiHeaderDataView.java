/*
 * Fills the header of the home recommend tab with a banner carousel, a marquee of titles, a games
 * grid and a recommended-rooms section. The host supplies banner, marquee and room data through
 * public setters, while the games grid is filled by loadGameBanners, which initView starts and
 * which calls setHomeRecommendGameModel on success. Banner and game taps go to LiveBannerRouter.
 * Room taps go through enterLiveRoom, which blocks entry for statuses 0 and 3 when account
 * checking is on. Short game and room lists are padded with placeholder entries in place.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cf.ipig.model.MainGameBannerModel;

import cn.galvator.lib.library.listener.OnItemClickListener;
import cn.galvator.lib.http.core.response.ApiResponse;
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
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.dialog.AccountStatusDialog;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.HomeLightRecommendMode;
import com.zenvabex.fan.model.LiveBannerModel;
import com.zenvabex.fan.model.LiveRoomModel;
import com.zenvabex.fan.model.MarqueeControlModel;
import com.zenvabex.fan.navigation.LiveBannerRouter;
import com.zenvabex.fan.view.MarqueeView;
import com.ms.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页-推荐
 */
public class LiveTabTuiHeaderDataView extends BaseAppView {

    private Banner banner;
    /**
     * False until the first non-empty setBannerData call configures the carousel; after that, only
     * the list is replaced.
     */
    private boolean bannerLoaded;
    /**
     * Read at click time by the handler registered on first setup.
     */
    private List<LiveBannerModel> bannerList;
    private ConstraintLayout marqueeContainer;
    private MarqueeView marqueeView;
    private SDRecyclerView gamesRecycler;
    private ConstraintLayout lightYearContainer;
    private TextView lightYearTitle;
    private TextView lightYearHint;
    private SDRecyclerView lightYearRoomRecycler;
    private LiveBannerAdapter gameAdapter;
    private LiveRoomGridAdapter roomAdapter;
    private AccountStatusDialog accountDialog;
    /**
     * Assigned only by the single-argument constructor; the other two constructors leave it null.
     */
    private Context context;

    public LiveTabTuiHeaderDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LiveTabTuiHeaderDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveTabTuiHeaderDataView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * The game banner request is started last, so gameAdapter already exists when
     * setHomeRecommendGameModel fills it.
     */
    private void initView() {
        setContentView(R.layout.view_live_tab_tui_header_data);

        banner = (Banner) findViewById(R.id.view_banner);
        marqueeContainer = (ConstraintLayout) findViewById(R.id.cl_marquee);
        marqueeView = (MarqueeView) findViewById(R.id.tv_marquee_control);
        gamesRecycler = (SDRecyclerView) findViewById(R.id.rv_games);
        lightYearContainer = (ConstraintLayout) findViewById(R.id.cl_light_year);
        lightYearTitle = (TextView) findViewById(R.id.tv_title);
        lightYearHint = (TextView) findViewById(R.id.tv_hint);
        lightYearRoomRecycler = (SDRecyclerView) findViewById(R.id.rv_light_year_room);

        gamesRecycler.setLinearVertical();
        // This call follows setLinearVertical, so the five-column grid is the last layout setting
        // applied.
        gamesRecycler.setGridVertical(5);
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

        lightYearRoomRecycler.setLinearVertical();
        roomAdapter = new LiveRoomGridAdapter(getActivity());
        lightYearRoomRecycler.setAdapter(roomAdapter);
        // A room tap goes through enterLiveRoom, so the account check applies before joining.
        roomAdapter.setItemClickListener(new OnItemClickListener<LiveRoomModel>() {
            @Override
            public void onItemClick(int position, LiveRoomModel model, View v) {
                enterLiveRoom(model);
            }
        });

        loadGameBanners();
    }

    /**
     * On an ok response, the callback's actModel supplies its game_lobby_baner list to
     * setHomeRecommendGameModel. Errors and non-ok responses leave the grid untouched.
     */
    private void loadGameBanners() {
        LiveApi.requestGameBanner(new BaseApiCallback<MainGameBannerModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    setHomeRecommendGameModel(actModel.getGame_lobby_baner());
                }
            }

            @Override
            protected void onError(ApiResponse response) {

            }
        });
    }

    /**
     * Null or empty input hides the carousel. The height comes only from the first banner's
     * image_height, converted from dp to pixels and halved, so 600 px becomes 300 px.
     */
    public void setBannerData(final List<LiveBannerModel> banners) {
        if (!CollectionUtils.isEmpty(banners)) {
            ViewUtils.show(banner);
            String imageHeight = banners.get(0).getImage_height();
            if (!TextUtils.isEmpty(imageHeight)) {
                int height = ViewUtils.dpToPx(Float.valueOf(imageHeight));
                height /= 2;
                ViewUtils.setHeight(banner, height);
            }
            bannerList = banners;
            // After the first setup, only the new list is passed on and the builder chain is
            // skipped.
            if (bannerLoaded) {
                banner.a(banners);
                return;
            }
            bannerLoaded = true;
            // The first non-empty call builds the carousel: the factory returns a new
            // CardBannerItem on each call, and clicks resolve against bannerList.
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
                            // This uses the list from the latest non-empty call.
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
     * When isShow is false, the method returns at once and leaves the marquee container as it was.
     * Otherwise the marquee shows only when open_pms is 1 and the list is non-empty, and it
     * receives the item titles in list order, so three items give three strings.
     */
    public void setMarqueeData(MarqueeControlModel model, boolean isShow) {
        if (!isShow) {
            return;
        }
        if (model != null && model.getOpen_pms() == 1 && !CollectionUtils.isEmpty(model.getList())) {
            ViewUtils.show(marqueeContainer);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < model.getList().size(); i++) {
                list.add(model.getList().get(i).getTitle());
            }
            marqueeView.setContent(list);
        } else {
            ViewUtils.makeGone(marqueeContainer);
        }
    }

    /**
     * Expects a non-null list. One or more games shows the grid; none hides it.
     */
    public void setHomeRecommendGameModel(List<LiveBannerModel> list) {
        if (list.size() > 0) {
            ViewUtils.show(gamesRecycler);
            // Fewer than five games: append one placeholder entry
            if (list.size() < 5) {
                // The placeholder has type 54 and id "-1" and is added to the caller's own list,
                // so a list of 3 games now holds 4. Only one placeholder is added, however short
                // the list is.
                LiveBannerModel bannerModel = new LiveBannerModel();
                bannerModel.setType(54);
                bannerModel.setId("-1");
                list.add(bannerModel);
            }

            gameAdapter.setItems(list);
        } else {
            ViewUtils.makeGone(gamesRecycler);
        }
    }

    /**
     * The section shows only when mode is non-null, open_tj is 1 and the list is non-empty;
     * otherwise it is hidden.
     */
    public void setHomeLightRecommendMode(final HomeLightRecommendMode mode) {
        if (mode != null && mode.getOpen_tj() == 1
                && !CollectionUtils.isEmpty(mode.getList())) {
            lightYearHint.setVisibility(View.VISIBLE);
            lightYearHint.setText(mode.getDesc());
            ViewUtils.show(lightYearContainer);
            TextViewUtils.setTextOrEmpty(lightYearTitle, mode.getTitle());
            int size = mode.getList().size();
            // Fill up to five slots with placeholder rooms
            if (size < 5) {
                // Appends 5 - size placeholder rooms to mode's own list, so 2 rooms gain 3 for a
                // total of 5. Because the list is changed in place, calling again with the same
                // mode finds 5 rooms and adds nothing.
                for (int i = 0; i < 5 - size; i++) {
                    LiveRoomModel liveRoomModel = new LiveRoomModel();
                    liveRoomModel.setHead_image("R.drawable.xuweiyidai");
                    liveRoomModel.setLive_image("R.drawable.xuweiyidai");
                    mode.getList().add(liveRoomModel);
                }
            }
            roomAdapter.setItems(mode.getList());
        } else {
            ViewUtils.makeGone(lightYearContainer);
        }
    }

    /**
     * With check mode 1, a status of 0 or 3 shows the status dialog and a toast and stops there.
     * Every other case joins through AppConfig.joinRoom.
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
     * One lazily created dialog is reused, with its status updated before each showing.
     */
    private void showAccountStatus(int status) {
        if (accountDialog == null) {
            accountDialog = new AccountStatusDialog(getActivity());
        }
        accountDialog.setStatus(status);
        accountDialog.showDialog();
    }
}
