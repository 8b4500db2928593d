/*
 * Builds the game tab of the home screen: it inflates the layout, embeds a web view that loads a
 * session-keyed H5 page, fills the banner from cached init data and the marquee from a request,
 * and shows the user's greeting and balance. Taps on the shortcut areas open recharge, withdrawal,
 * discount or service screens, or refresh the balance; all taps pass through a per-second debounce
 * whose timestamp is shared by every instance. When the activity resumes, the view refreshes the
 * balance and red point, reloads the page if its URL changed, and resets the debounce. Actions
 * that need a URL from AppApi poll once a second until that URL is non-empty.
 */
package com.zenvabex.fan.appview.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cf.ipig.api.GameCallback;
import cf.ipig.api.SessionKeyManager;
import cf.ipig.app.AppApi;
import cf.ipig.model.GetActiveRedPointModel;
import cf.ipig.model.GetGameInfoModel;

import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.TimeUtils;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.http.core.response.ApiResponse;

import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.LiveRechargeGameActivity;
import com.zenvabex.fan.activity.LiveUserCashActivity;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.appview.BaseAppView;
import com.zenvabex.fan.appview.LiveH5WebView;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.live.adapter.ImageBannerItem;
import com.zenvabex.fan.manager.InitDataCache;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.InitActModel;
import com.zenvabex.fan.model.LiveBannerModel;
import com.zenvabex.fan.model.MarqueeControlModel;
import com.zenvabex.fan.navigation.LiveBannerRouter;
import com.zenvabex.fan.navigation.LiveNavigator;
import com.zenvabex.fan.util.ColorUtils;
import com.zenvabex.fan.util.NumberUtil;
import com.zenvabex.fan.view.MarqueeView;
import com.zenvabex.fan.view.unread.LiveUnreadTextView;
import com.ms.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * APP首页的游戏首页View
 */
public class LiveMainGameView extends BaseAppView {

    private static final String className = LiveMainGameView.class.getName();

    private Banner banner;//轮播图
    private boolean bannerLoaded;//轮播图是否已初始化
    private List<LiveBannerModel> bannerList;

    private ConstraintLayout marqueeLayout;
    private MarqueeView marqueeView;
    private LiveUnreadTextView unreadCountView;
    private ImageView updateImage;//刷新图标
    private TextView idText;//ID
    private TextView moneyText;//余额

    private LinearLayout topLayout;//顶部布局

    private LinearLayout clientServiceLayout;//客服
    private LinearLayout depositLayout;//存款
    private LinearLayout withdrawLayout;//提现
    private LinearLayout discountLayout;//优惠
    private LinearLayout moneyLayout;//余额

    private Animation rotate;//旋转动画

    private FrameLayout webContainer;
    private LiveH5WebView h5WebView;

    /**
     * Initial unread style applied in initView; getRedPoint later replaces it with the server's
     * red_point value when the response is ok.
     */
    private int unreadStyle = 0;

    public LiveMainGameView(Context context) {
        super(context);
        initView(true);
    }

    public LiveMainGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(false);
    }

    public LiveMainGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(false);
    }

    /**
     * Views are bound and listeners set before loadWebUrl and loadHomeData run, because both of
     * those touch h5WebView, banner and the marquee fields.
     */
    protected void initView(boolean firstInflate) {

        setContentView(R.layout.view_live_main_game);

        topLayout = findViewById(R.id.ll_top);
        unreadCountView = findViewById(R.id.tv_unread_count);
        banner = findViewById(R.id.view_banner);
        marqueeLayout = findViewById(R.id.cl_marquee);
        marqueeView = findViewById(R.id.tv_marquee_control);
        updateImage = findViewById(R.id.iv_updata);
        idText = findViewById(R.id.tv_id);
        moneyText = findViewById(R.id.tv_money);
        clientServiceLayout = findViewById(R.id.ll_client_service);
        depositLayout = findViewById(R.id.ll_cunkuan);
        withdrawLayout = findViewById(R.id.ll_tixian);
        discountLayout = findViewById(R.id.ll_youhui);
        moneyLayout = findViewById(R.id.ll_money);

        moneyLayout.setOnClickListener(this);
        clientServiceLayout.setOnClickListener(this);
        depositLayout.setOnClickListener(this);
        withdrawLayout.setOnClickListener(this);
        discountLayout.setOnClickListener(this);
        updateImage.setOnClickListener(this);

        webContainer = findViewById(R.id.fl_webview);
        // The web view is created in code rather than in the layout and lives inside the
        // fl_webview container.
        h5WebView = new LiveH5WebView(getContext());
        webContainer.addView(h5WebView);

        if (UserInfoCache.getUserInfo() != null) {
            idText.setText("欢迎您，" + UserInfoCache.getUserInfo().getNick_name());
        }

        unreadCountView.setUnreadStyle(unreadStyle);

        // 2160 degrees over 3000 ms is six full turns about the icon centre at a steady 720
        // degrees per second; refreshAnimation clears it after 2000 ms, so a tap shows about four
        // turns.
        rotate = new RotateAnimation(0f, 2160f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);//设置动画的模式
        rotate.setDuration(3000);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);

        loadWebUrl();
        loadHomeData();
    }

    /**
     * Static, in whole seconds, so one value is shared by every instance of this view.
     */
    private static long clickTime;//上次点击时间

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The debounce runs after super.onClick, so the base class still sees every click,
        // including the ones dropped here.
        if (isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_updata:
            case R.id.ll_money:
                // Set before the request so getGameInfo gets a forced refresh; only a successful
                // callback sets it back to false.
                forceRefresh = true;
                refreshGameInfo();
                break;
            case R.id.ll_client_service:
                openClientService();
                break;
            case R.id.ll_cunkuan:
                Intent intent = new Intent(getActivity(), LiveRechargeGameActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_tixian:
                openWithdraw();
                break;
            case R.id.ll_youhui:
                String url = AppApi.getInstance().getDiscountUrl();
                LiveNavigator.openH5WebViewWithTitle(getActivity(), url);
                break;
        }
    }

    private void openClientService() {
        LiveNavigator.openChannelByPos(getActivity(), 1);
    }

    /**
     * Calls itself through MainThreadHandler every 1000 ms while getCashUrl is empty, showing the
     * progress dialog on each attempt; the dialog is dismissed once a URL exists and the cash
     * activity starts.
     */
    private void openWithdraw() {
        String url = AppApi.getInstance().getCashUrl();
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getActivity(), LiveUserCashActivity.class);
            intent.putExtra("extra_is_show_title", true);
            intent.putExtra("extra_url", url);
            intent.putExtra("force_close", true);
            intent.putExtra("title_text", "提现");
            getActivity().startActivity(intent);
            dismissProgressDialog();
        } else {
            showProgressDialog("加载中...");
            //地址未就绪时稍后重试
            MainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openWithdraw();
                }
            }, 1000);
            return;
        }
    }

    /**
     * 获取红点
     */
    public void getRedPoint() {
        // A response that is not ok, an error and onFinish all leave the current unread style
        // unchanged.
        AppApi.getInstance().getActiveRedPoint(new GameCallback<GetActiveRedPointModel>() {
            @Override
            public void onRawSuccess(String jsonRet, GetActiveRedPointModel model) {
                if (model.isOk()) {
                    unreadCountView.setUnreadStyle(model.getRed_point());
                }
            }

            @Override
            protected void onFinish() {

            }

            @Override
            protected void onError(String msg) {
            }
        });

        // Runs as soon as the request is sent, not after the response, so the greeting follows the
        // cached nickname on every resume.
        if (UserInfoCache.getUserInfo() != null) {
            idText.setText("欢迎您，" + UserInfoCache.getUserInfo().getNick_name());
        }
    }

    /**
     * 加载轮播图和跑马灯数据
     */
    private void loadHomeData() {
        InitActModel initActModel = InitDataCache.getInitData();
        if (initActModel != null) {
            // The banner is filled only when init data is cached; with no cached data it keeps its
            // layout state until setBannerData is called again.
            setBannerData(initActModel.getGame_baner());
        }
        LiveApi.requestMarqueeControl(new BaseApiCallback<MarqueeControlModel>() {
            @Override
            protected void onSuccess(ApiResponse apiResponse) {
                //跑马灯开关置为开：1
                actModel.setOpen_pms(1);
                // The marquee is updated with isOpen true, so updateMarquee goes on to its
                // visibility checks.
                updateMarquee(actModel, true);
            }

            @Override
            protected void onError(ApiResponse apiResponse) {
                super.onError(apiResponse);
            }
        });
    }

    /**
     * 是否强制刷新游戏信息
     */
    private boolean forceRefresh = false;

    /**
     * 获取游戏信息
     */
    private void refreshGameInfo() {
        //设置动画
        refreshAnimation();

        // getGameInfo may return a model right away, and it may also call back later; both paths
        // write the same formatted balance, so either can update the text.
        GetGameInfoModel model = AppApi.getInstance().getGameInfo(new GameInfoCallback() {
            @Override
            public void onGameInfo(GetGameInfoModel model) {
                moneyText.setText("¥ " + NumberUtil.formatMoney(model.getMoney()));
                forceRefresh = false;
            }

            // On error forceRefresh stays true, so the next refresh, including one on resume, is
            // also forced.
            @Override
            public void onGameInfoError() {
            }
        }, forceRefresh);
        if (model == null) {
            return;
        }
        moneyText.setText("¥ " + NumberUtil.formatMoney(model.getMoney()));
    }

    /**
     * 旋转动画
     */
    private void refreshAnimation() {
        // The 2000 ms stop is posted on each call, so a second tap within that time starts the
        // animation again while the first stop still clears it early.
        updateImage.startAnimation(rotate);
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //停止旋转
                updateImage.clearAnimation();
            }
        }, 2000);
    }

    public static boolean isFastClick() {
        long newTime = TimeUtils.currentSeconds();
        // Compares whole seconds: with clickTime 100, a tap at 101 gives 1 <= 1 and is dropped.
        // The timestamp is updated even for dropped taps, so steady tapping keeps every tap
        // dropped.
        boolean isFastDouleClick = newTime - clickTime <= 1;
        clickTime = newTime;
        return isFastDouleClick;
    }

    private void loadWebUrl() {
        String color1 = ColorUtils.getColorHex(R.color.mainTextColorStart).toString().substring(3);//去掉前三位
        String color2 = ColorUtils.getColorHex(R.color.mainTextColorEnd).toString().substring(3);//去掉前三位
        // webUrl keeps the session-keyed URL without the t and colour parameters, which is the
        // form refreshOnResume compares against.
        webUrl = AppApi.getInstance().getWebUrl();
        webUrl = SessionKeyManager.appendSessionKey(webUrl);
        if (!TextUtils.isEmpty(webUrl)) {
            // The t parameter is the current time in seconds, so each load requests a different
            // URL; the two trimmed colour strings go into startcolor and endcolor.
            String url = webUrl + "&t=" + TimeUtils.currentSeconds() + "&startcolor=" + color1 + "&endcolor=" + color2;
            h5WebView.loadUrl(url);
            dismissProgressDialog();
        } else {
            //地址未就绪时稍后重试
            MainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadWebUrl();
                }
            }, 1000);
        }
    }

    private String webUrl;

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        refreshOnResume();
        getRedPoint();
        // A clickTime of 0 makes the next tap after resuming pass the debounce.
        clickTime = 0;
    }

    /**
     * 设置轮播图数据
     *
     * @param list 图片数据
     */
    public void setBannerData(List<LiveBannerModel> list) {
        final List<LiveBannerModel> data = list;
        // A null or empty list hides the banner and leaves bannerList and bannerLoaded unchanged.
        if (!CollectionUtils.isEmpty(data)) {
            //显示轮播图
            ViewUtils.show(banner);
            String displayWidth = data.get(0).getImage_width();
            String displayHeight = data.get(0).getImage_width();
            // The size is set only when both strings are present, and Float.valueOf throws
            // NumberFormatException on non-numeric text. With 1000, width is dpToPx(1000)/2 and
            // height is dpToPx(530)/2, since 1000 times 0.53 is 530.
            if (!TextUtils.isEmpty(displayHeight) && !TextUtils.isEmpty(displayWidth)) {
                int width = ViewUtils.dpToPx(Float.valueOf(displayWidth)) / 2;
                int height = ViewUtils.dpToPx(Float.valueOf(Float.valueOf(displayHeight) * 0.53 + "")) / 2;
                ViewUtils.setWidth(banner, width);
                ViewUtils.setHeight(banner, height);
            }
            // Assigned before the branch so the click listener, which reads this field and not the
            // local list, opens items from the newest list on both paths.
            bannerList = data;
            if (bannerLoaded) {
                //已初始化时只更新数据
                banner.a(data);
                return;
            }
            // The flag is set before the builder chain runs, so any later call skips the chain.
            bannerLoaded = true;
            banner.a(true).a(data, new com.ms.banner.a.b_2<com.ms.banner.a.a_2>() {
                @Override
                public com.ms.banner.a.a_2 a() {
                    return new ImageBannerItem();
                }
            }).a(new com.ms.banner.b.a_2() {
                @Override
                public void a(int position) {
                    //此处进行界面跳转拿到数据进行跳转
                    LiveBannerRouter.openBanner(bannerList.get(position), getActivity());
                }
            }).a(com.ms.banner.b_2.n).c(0).a(5000).a();
        } else {
            ViewUtils.makeGone(banner);
        }
    }

    /**
     * 更新跑马灯
     */
    public void updateMarquee(MarqueeControlModel model, boolean isOpen) {
        // With isOpen false the method returns at once and leaves marquee visibility as it was.
        if (!isOpen)
            return;
        // The marquee is hidden when the model is missing, the switch is not 1, or the list is
        // empty; otherwise the item titles are shown in list order.
        if (model == null || model.getOpen_pms() != 1 || CollectionUtils.isEmpty(model.getList())) {
            ViewUtils.makeGone(marqueeLayout);
        } else {
            ViewUtils.show(marqueeLayout);
            List<String> content = new ArrayList<>();
            for (int i = 0; i < model.getList().size(); i++) {
                content.add(model.getList().get(i).getTitle());
            }
            marqueeView.setContent(content);
        }

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Only request code 8123 closes the progress dialog; other results go to the base class
        // alone.
        if (requestCode == 8123) {
            dismissProgressDialog();
        }
    }

    public void refreshOnResume() {
        refreshGameInfo();
        // The page is told about the new status only once it has finished loading, so the bridge
        // call does not reach a half-loaded page.
        if (h5WebView.isPageFinished()) {
            h5WebView.jsBridge.notifyWebStatus();
        }
        String newWebUrl = AppApi.getInstance().getWebUrl();
        newWebUrl = SessionKeyManager.appendSessionKey(newWebUrl);
        // The page is reloaded only when a non-empty session-keyed URL differs from the stored
        // webUrl, so an unchanged URL is not loaded again on resume.
        if (!TextUtils.isEmpty(newWebUrl) && !newWebUrl.equals(webUrl)) {
            loadWebUrl();
        }
    }

    /**
     * The callback passed to getGameInfo: refreshGameInfo writes the balance and clears
     * forceRefresh on success and ignores errors.
     */
    public interface GameInfoCallback {

        void onGameInfoError();

        void onGameInfo(GetGameInfoModel getGameInfoModel);
    }

}
