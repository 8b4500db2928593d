/*
 * Builds the diamond-recharge screen. initViews inflates the layout and starts three LiveApi
 * requests in order: marquee control, mall info and recharge info. The marquee response is kept in
 * marqueeModel and rendered. The mall response's diamond banner list chooses between the banner
 * and the money panel. The recharge response fills a MainPayWayView placed in the main content
 * frame. setBannerData shares the bannerLoaded flag and the bannerList field with the banner's
 * click listener.
 */
package com.zenvabex.fan.appview;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.util.CollectionUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.live.adapter.CardBannerItem;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.navigation.LiveBannerRouter;
import com.zenvabex.fan.model.App_rechargeActModel;
import com.zenvabex.fan.model.LiveBannerModel;
import com.zenvabex.fan.model.MallInfoModel;
import com.zenvabex.fan.model.MarqueeControlModel;
import com.zenvabex.fan.model.PayItemModel;
import com.zenvabex.fan.view.MarqueeView;
import com.ms.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class LiveRechargeView extends BaseAppView {
    private RelativeLayout backLayout;
    private RelativeLayout topBarLayout;
    private TextView diamondTotalText;

    private FrameLayout mainContentLayout;
    private MainPayWayView payWayView;


    /**
     * Pay list from the last successful recharge response; null until one arrives.
     */
    private List<PayItemModel> payItems;

    private ConstraintLayout marqueeLayout;
    /**
     * Last marquee-control response, stored after loadMarquee has forced its open_pms to 1.
     */
    private MarqueeControlModel marqueeModel;

    private RelativeLayout moneyLayout;
    private RelativeLayout bannerLayout;
    private Banner banner;
    /**
     * Stays false until the first non-empty banner data configures the banner; afterwards only its
     * pages are replaced.
     */
    private boolean bannerLoaded = false;
    /**
     * Pages currently on the banner; the click listener reads this field by position.
     */
    private List<LiveBannerModel> bannerList;
    private MarqueeView marqueeView;

    /**
     * All three constructors end in initViews, so any construction path inflates the layout and
     * starts the requests.
     */
    public LiveRechargeView(Context context) {
        super(context);
        initViews();
    }

    public LiveRechargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveRechargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Must come before the lookups below, which resolve ids inside this layout.
        setContentView(R.layout.view_live_recharge);
        backLayout = findViewById(R.id.rl_back);
        topBarLayout = findViewById(R.id.rl_top_bar);
        diamondTotalText = findViewById(R.id.tv_my_diamond_total);
        backLayout.setOnClickListener(this);
        mainContentLayout = findViewById(R.id.fl_main_content);

        marqueeLayout = findViewById(R.id.cl_marquee);
        marqueeView = findViewById(R.id.tv_marquee_control);

        moneyLayout = findViewById(R.id.rl_money);
        bannerLayout = findViewById(R.id.rl_banner);
        banner = findViewById(R.id.view_banner);

        // Banner shown and money panel hidden as the default, until the mall-info response
        // decides.
        bannerLayout.setVisibility(VISIBLE);
        moneyLayout.setVisibility(GONE);

        // The three requests start in this order. initPayWay creates payWayView before starting
        // its own request, so the recharge callback always has a view to fill.
        loadMarquee();
        loadDiamondBanner();
        initPayWay();
    }

    private void loadDiamondBanner() {
        LiveApi.requestMallInfo(new BaseApiCallback<MallInfoModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                // Uses the diamond banner list; null or empty shows the money panel instead, while
                // any items go through setBannerData.
                List<LiveBannerModel> liveBannerModels = actModel.getDiamond_baner();
                if(liveBannerModels != null && liveBannerModels.size()!=0){
                    moneyLayout.setVisibility(GONE);
                    bannerLayout.setVisibility(VISIBLE);
                    setBannerData(liveBannerModels);
                }else{
                    moneyLayout.setVisibility(VISIBLE);
                    bannerLayout.setVisibility(GONE);
                }
            }

            @Override
            protected void onFinish(ApiResponse response) {
                super.onFinish(response);
            }
        });
    }


    /**
     * Null or empty data hides the banner. Otherwise the banner height comes from the first item
     * only, and the banner is configured on the first call and just refilled on later ones.
     */
    public void setBannerData(List<LiveBannerModel> bannerData) {
        if (!CollectionUtils.isEmpty(bannerData)) {
            ViewUtils.show(banner);
            String image_height = bannerData.get(0).getImage_height();
            if (!TextUtils.isEmpty(image_height)) {
                // The height string is taken as dp, turned into pixels and halved; for example,
                // 400 px from dpToPx leaves 200 px on the banner.
                int height = ViewUtils.dpToPx(Float.valueOf(image_height));
                height = height / 2;
                ViewUtils.setHeight(banner, height);
            }
            // Set before the bannerLoaded check so a refresh also updates what taps resolve to.
            bannerList = bannerData;
            // Banner already set up: only replace its pages
            if (bannerLoaded) {
                banner.a(bannerData);
                return;
            }
            bannerLoaded = true;
            banner.a(true)
                    .b(3)
                    .a(bannerData, new com.ms.banner.a.b_2<com.ms.banner.a.a_2>() {
                        @Override
                        public com.ms.banner.a.a_2 a() {
                            return new CardBannerItem();
                        }
                    })
                    .a(new com.ms.banner.b.a_2() {
                        @Override
                        public void a(int position) {
                            // Looks up the tapped page in bannerList, the list from the latest
                            // setBannerData call, and opens it with the hosting activity.
                            LiveBannerRouter.openBanner(bannerList.get(position), getActivity());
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

    private void loadMarquee() {
        LiveApi.requestMarqueeControl(new BaseApiCallback<MarqueeControlModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                // open_pms is overwritten to 1 whatever the server sent, so the marquee's
                // visibility depends only on whether the list has items.
                actModel.setOpen_pms(1);
                marqueeModel = actModel;
                setMarqueeData(marqueeModel,true);
            }

            @Override
            protected void onFinish(ApiResponse response) {
                super.onFinish(response);
            }
        });
    }

    /**
     * A false showTop leaves the marquee as it is. With a non-null model, open_pms equal to 1 and
     * a non-empty list, the titles are shown in list order; otherwise the marquee is hidden.
     */
    public void setMarqueeData(MarqueeControlModel marqueeModel, boolean showTop) {
        if (!showTop) {
            return;
        } else {
            if (marqueeModel != null && marqueeModel.getOpen_pms() == 1 && !CollectionUtils.isEmpty(marqueeModel.getList())) {
                ViewUtils.show(marqueeLayout);
                List<String> marqueeContent = new ArrayList<>();
                for (int i = 0; i < marqueeModel.getList().size(); i++) {
                    marqueeContent.add(marqueeModel.getList().get(i).getTitle());
                }
                marqueeView.setContent(marqueeContent);
            } else {
                ViewUtils.makeGone(marqueeLayout);
            }
        }
    }

    private void initPayWay(){
        payWayView = new MainPayWayView(getContext());
        ViewUtils.showOnlyChild(mainContentLayout, payWayView);
        loadPayList();
    }

    /**
     * Just passes the resume to BaseAppView.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
    }

    public void loadPayList() {
        // Only a response whose isOk is true updates payItems and the pay view; any other response
        // leaves both untouched.
        LiveApi.requestRechargeInfo(new BaseApiCallback<App_rechargeActModel>() {

            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    payItems = actModel.getPay_list();
                    // Passes false as the last argument, where LiveRechargeGameView passes true.
                    payWayView.setPayData(payItems, actModel.getPay_type_list(),actModel.getShow_other(),actModel.getRate(),false);
                }

            }

            @Override
            protected void onFinish(ApiResponse response) {
                super.onFinish(response);
            }

            @Override
            protected void onError(ApiResponse response) {
                super.onError(response);
            }
        });
    }

    /**
     * Any value other than View.VISIBLE, INVISIBLE included, hides the top bar as GONE.
     */
    public void setTopBarVisible(int visibility){
        if(visibility==View.VISIBLE){
            topBarLayout.setVisibility(VISIBLE);
        }else{
            topBarLayout.setVisibility(GONE);
        }
    }
}
