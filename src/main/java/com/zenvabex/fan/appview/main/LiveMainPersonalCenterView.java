/*
 * Builds the personal-center tab: a pull-to-zoom scroll view with a header, a zoom area and a
 * content area whose rows open the user's other screens. Each time the host activity resumes, or
 * this view itself becomes visible, refreshUserInfo requests the user's data, and applyUserInfo
 * fills the profile widgets, the activation status and the card banner from the reply. Every click
 * must pass two throttles, a static one-second check shared by all instances and a 500 ms
 * ClickThrottle, before onClick routes the tapped view to its screen. The game-log and withdrawal
 * rows wait for their web addresses by re-checking once a second behind a loading dialog.
 */
package com.zenvabex.fan.appview.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cf.ipig.app.AppApi;
import cn.galvator.lib.cache.DiskCache;
import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.TimeUtils;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.view.CircleImageView;
import cn.galvator.lib.utils.ClickThrottle;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.bean.UserBean;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.live.adapter.CardBannerItem;
import com.zenvabex.fan.activity.LiveAccountActivationActivity;
import com.zenvabex.fan.activity.LiveFollowActivity;
import com.zenvabex.fan.activity.LiveGradeActivity;
import com.zenvabex.fan.activity.LiveMainActivity;
import com.zenvabex.fan.activity.LiveMyFocusActivity;
import com.zenvabex.fan.activity.LiveMySelfContActivity;
import com.zenvabex.fan.activity.LivePayBalanceActivity;
import com.zenvabex.fan.activity.LiveSociatyMembersListActivity;
import com.zenvabex.fan.activity.LiveRechargeVipActivity;
import com.zenvabex.fan.activity.LiveUserCashActivity;
import com.zenvabex.fan.activity.LiveUserEditActivity;
import com.zenvabex.fan.activity.LiveUserMoneyDataActivity;
import com.zenvabex.fan.activity.LiveUserHeadImageActivity;
import com.zenvabex.fan.activity.LiveUserProfitActivity;
import com.zenvabex.fan.activity.LiveUserSettingActivity;
import com.zenvabex.fan.activity.SeatDriveActivity;
import com.zenvabex.fan.appview.BaseAppView;
import com.zenvabex.fan.manager.InitDataCache;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.AppUserInfoActModel;
import com.zenvabex.fan.model.InitActModel;
import com.zenvabex.fan.model.LiveBannerModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.navigation.LiveBannerRouter;
import com.zenvabex.fan.navigation.LiveNavigator;
import com.zenvabex.fan.util.DisplayFormatter;
import com.zenvabex.fan.util.ImageLoader;
import com.zenvabex.fan.view.PullToZoomScrollViewEx;
import com.ms.banner.Banner;
import com.ms.banner.b.a_2;
import com.ms.banner.b_2;

import java.util.List;

/**
 * 我的tab
 */
public class LiveMainPersonalCenterView extends BaseAppView
{

    /** 0未激活，1已激活 */
    private int activateType = -1;

    private Banner banner;//banner
    private boolean bannerInited;//banner是否已经初始化
    /**
     * The latest non-empty list from setBannerData, kept separately because the banner's click
     * handler looks items up in it by position.
     */
    private List<LiveBannerModel> bannerList;

    private ImageView remarkIcon;//备注
    private TextView activateButton;//激活按钮
    private TextView activateState;//激活状态

    private CircleImageView headImage;//头像
    private ImageView levelIcon;//等级图标
    private TextView nickName;//昵称
    private ImageView vipIcon;//vip
    private ImageView luckIcon;//幸运用户
    private ImageView sexIcon;//性别
    private ImageView rankIcon;//头衔
    private TextView userIdText;//靓号
    private ConstraintLayout attestationLayout;//认证layout
    private TextView attestationType;//认证类型
    private TextView introduce;//介绍
    private TextView blogNum;//动态数量
    private TextView followNum;//关注
    private TextView fanNum;//粉丝
    private LinearLayout blogLayout;//动态
    private LinearLayout followsLayout;//关注
    private LinearLayout fanLayout;//粉丝

    private LinearLayout moneyLayout;//我的钻石
    private LinearLayout cashLayout;//提现
    private LinearLayout gameLogLayout;//游戏记录

    private LinearLayout tuiLayout;//推荐
    private LinearLayout vipLayout;//vip
    private LinearLayout seatLayout;//座驾
    private LinearLayout levelLayout;//等级
    private LinearLayout rankLayout;//头衔
    private LinearLayout awardLayout;//奖励
    private LinearLayout liveLogLayout;
    private LinearLayout familyLayout;//家族成员
    private LinearLayout kfLayout;//客服中心
    private LinearLayout setLayout;//设置

    /**
     * Whole seconds, from TimeUtils, of the last accepted click. It is static, so every instance
     * shares it, and onActivityResumed resets it to 0.
     */
    private static long lastClickTime;
    /**
     * A second guard, checked in onClick after isFastClick; a click has to clear both guards
     * before it does anything.
     */
    private ClickThrottle clickGuard = new ClickThrottle(500L);

    public LiveMainPersonalCenterView(Context context) {
        super(context);
        initViews();
    }

    public LiveMainPersonalCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveMainPersonalCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // Clearing the shared timestamp lets the first tap after returning pass isFastClick, even
        // if the previous tap was less than two seconds earlier.
        lastClickTime = 0;

        // Reloads the profile so that changes made on screens opened from here show up on return.
        refreshUserInfo();
    }

    @Override
    protected void initViews(){
        super.initViews();
        setContentView(R.layout.view_live_tab_me);
        PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);

        // This has to run before the lookups below, because every widget found by id lives in the
        // header, zoom or content layouts that this call inflates and attaches.
        attachContentViews(scrollView);

        // The banner is looked up in the scroll view's pull root, cast to ScrollView, rather than
        // through scrollView like the other widgets.
        ScrollView contentView = (ScrollView) scrollView.getPullRootView();
        banner = (Banner) contentView.findViewById(R.id.view_banner);

        remarkIcon = (ImageView) scrollView.findViewById(R.id.iv_remark);
        activateButton = (TextView) scrollView.findViewById(R.id.tv_user_activation);
        activateState = (TextView) scrollView.findViewById(R.id.tv_activated_state);
        headImage = (CircleImageView) scrollView.findViewById(R.id.cv_user_head);
        levelIcon = (ImageView) scrollView.findViewById(R.id.iv_level);
        nickName = (TextView) scrollView.findViewById(R.id.tv_nick_name);
        vipIcon = (ImageView) scrollView.findViewById(R.id.iv_vip);
        luckIcon = (ImageView) scrollView.findViewById(R.id.iv_liang);
        sexIcon = (ImageView) scrollView.findViewById(R.id.iv_global_male);
        rankIcon = (ImageView) scrollView.findViewById(R.id.iv_rank);
        userIdText = (TextView) scrollView.findViewById(R.id.tv_user_id);
        attestationLayout = (ConstraintLayout) scrollView.findViewById(R.id.cl_attestation);
        attestationType = (TextView) scrollView.findViewById(R.id.tv_attestation_type);
        introduce = (TextView) scrollView.findViewById(R.id.tv_introduce);
        blogNum = (TextView) scrollView.findViewById(R.id.tv_blog_num);
        followNum = (TextView) scrollView.findViewById(R.id.tv_follow_num);
        fanNum = (TextView) scrollView.findViewById(R.id.tv_fan_num);
        blogLayout = (LinearLayout) scrollView.findViewById(R.id.tv_blog);
        followsLayout = (LinearLayout) scrollView.findViewById(R.id.tv_follows);
        fanLayout = (LinearLayout) scrollView.findViewById(R.id.tv_fan);

        moneyLayout = (LinearLayout) scrollView.findViewById(R.id.ll_my_money);
        cashLayout = (LinearLayout) scrollView.findViewById(R.id.ll_game_money_cash);
        gameLogLayout = (LinearLayout) scrollView.findViewById(R.id.ll_game_log);

        tuiLayout = (LinearLayout) scrollView.findViewById(R.id.ll_tui);
        vipLayout = (LinearLayout) scrollView.findViewById(R.id.ll_vip);
        seatLayout = (LinearLayout) scrollView.findViewById(R.id.ll_my_seat);
        levelLayout = (LinearLayout) scrollView.findViewById(R.id.ll_my_level);
        rankLayout = (LinearLayout) scrollView.findViewById(R.id.ll_my_rank);
        awardLayout = (LinearLayout) scrollView.findViewById(R.id.ll_my_award);
        liveLogLayout = (LinearLayout) scrollView.findViewById(R.id.ll_my_live_log);
        familyLayout = (LinearLayout) scrollView.findViewById(R.id.ll_my_family);
        kfLayout = (LinearLayout) scrollView.findViewById(R.id.ll_my_kf);
        setLayout = (LinearLayout) scrollView.findViewById(R.id.ll_set);

        // Each listed widget routes to onClick in this class, which compares the view against
        // these fields to pick a screen. A new row needs both a field here and a branch there.
        userIdText.setOnClickListener(this);
        nickName.setOnClickListener(this);
        introduce.setOnClickListener(this);
        remarkIcon.setOnClickListener(this);
        headImage.setOnClickListener(this);
        blogNum.setOnClickListener(this);
        followNum.setOnClickListener(this);
        fanNum.setOnClickListener(this);
        blogLayout.setOnClickListener(this);
        followsLayout.setOnClickListener(this);
        fanLayout.setOnClickListener(this);
        activateButton.setOnClickListener(this);
        moneyLayout.setOnClickListener(this);
        cashLayout.setOnClickListener(this);
        gameLogLayout.setOnClickListener(this);
        tuiLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        seatLayout.setOnClickListener(this);
        levelLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        awardLayout.setOnClickListener(this);
        liveLogLayout.setOnClickListener(this);
        familyLayout.setOnClickListener(this);
        kfLayout.setOnClickListener(this);
        setLayout.setOnClickListener(this);

        setPullToZoomViewLayoutParams(scrollView);
    }

    /**
     * A non-empty list shows the banner and a null or empty list hides it with GONE. The first
     * item's image_height, read as dp, sets the height of the whole banner.
     */
    public void setBannerData(final List<LiveBannerModel> banners) {
        if (!CollectionUtils.isEmpty(banners)) {
            ViewUtils.show(banner);
            bannerList = banners;
            String image_height = banners.get(0).getImage_height();
            if (!TextUtils.isEmpty(image_height)) {
                // Example: image_height "300" at density 2 gives dpToPx(300) = 600, halved to 300,
                // minus dpToPx(15) = 30, so the banner is 270 px tall. An empty height leaves the
                // current height unchanged.
                int px = ViewUtils.dpToPx(Float.valueOf(image_height)) / 2;
                int px1 = ViewUtils.dpToPx(15) ;
                int px2 = px - px1;
                ViewUtils.setHeight(banner, px2);
            }

            // After the first call, the new list is handed to the already-built banner, and the
            // return skips the builder chain below.
            if (bannerInited) {
                banner.a(banners);
                return;
            }
            // Set before the chain runs, so the chain runs at most once for this view.
            bannerInited = true;
            banner.a(true).b(3).a(banners, new com.ms.banner.a.b_2<com.ms.banner.a.a_2>() {
                @Override
                public com.ms.banner.a.a_2 a() {
                    return new CardBannerItem();
                }
            }).a(new a_2() {
                @Override
                public void a(int position) {
                    // The click handler indexes the latest list passed in.
                    LiveBannerRouter.openBanner(bannerList.get(position),getActivity());
                }
            }).a(b_2.n).c(0).a(5000).a();
        }else {
            ViewUtils.makeGone(banner);
        }

    }

    private void attachContentViews(PullToZoomScrollViewEx scrollView) {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.view_live_tab_me_head, null);
        View zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.view_live_tab_me_zoom, null);
        View scrollContentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_live_tab_me_content, null);

        // The three inflated views go to the scroll view as header, zoom view and scrolling
        // content. The header's size is set later by setPullToZoomViewLayoutParams.
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(scrollContentView);
    }

    /**
     * Sizes the header to the full screen width and to 7/12 of that width in height, using the
     * host activity's default display metrics.
     */
    private void setPullToZoomViewLayoutParams(PullToZoomScrollViewEx scrollView) {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);

        int mScreenHeight = localDisplayMetrics.heightPixels;

        int mScreenWidth = localDisplayMetrics.widthPixels;
        // Example: a screen 1080 px wide gives 1080 / 12 = 90, times 7 = 630 px of header height.
        LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(mScreenWidth, (int) (mScreenWidth / 12.0F * 7.0F));
        scrollView.setHeaderLayoutParams(localObject);
    }

    /**
     * Requests the user info. The reply is applied only when its model reports ok, so a failed
     * request leaves the widgets showing their previous values.
     */
    public void refreshUserInfo() {
        LiveApi.requestUserInfo(new BaseApiCallback<AppUserInfoActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    applyUserInfo(actModel);
                }
            }

            @Override
            protected void onFinish(ApiResponse response) {
                super.onFinish(response);
            }
        });
    }

    private UserModel user;

    /**
     * Stores the reply's UserModel in the user field, which openPhoto reads later. A null
     * UserModel skips the profile block, but the activation block and the banner update still run.
     * The banner list is read from the reply model (the parameter user, which shadows the field),
     * not from the UserModel.
     */
    private void applyUserInfo(AppUserInfoActModel user) {
        this.user = user.getUser();

        if (this.user != null){
            ImageLoader.loadHeadImage(this.user.getHead_image()).into(headImage);

            // With no icon address in the reply, the level icon is hidden with GONE, so the
            // neighbouring views close the gap.
            if (!TextUtils.isEmpty(this.user.getV_icon())){
                ImageLoader.load(this.user.getV_icon()).into(levelIcon);
                ViewUtils.show(levelIcon);
            }else{
                ViewUtils.makeGone(levelIcon);
            }
            TextViewUtils.setTextOrEmpty(nickName,this.user.getNick_name());

            // Only is_vip equal to 1 shows the VIP icon; any other value hides it.
            if (this.user.getIs_vip() == 1){
                ViewUtils.show(vipIcon);
            }else{
                ViewUtils.makeGone(vipIcon);
            }
            // The lucky icon shows only when luck_num parses to a positive integer: "" or "0" hide
            // it, and "5" shows it.
            if (this.user.getLuck_num().equals("")){
                ViewUtils.makeGone(luckIcon);
            }else if (Integer.parseInt(this.user.getLuck_num()) <= 0){
                ViewUtils.makeGone(luckIcon);
            }else {
                ViewUtils.show(luckIcon);
            }
            // A resource id of 0 or less means there is no sex icon to show, so the view is hidden
            // instead of set.
            if (this.user.getSexResId() > 0){
                ViewUtils.show(sexIcon);
                sexIcon.setImageResource(this.user.getSexResId());
            }else{
                ViewUtils.makeGone(sexIcon);
            }
            rankIcon.setImageResource(this.user.getLevelImageResId());

            // An empty signature is replaced with a fixed fallback line rather than left blank.
            TextViewUtils.setTextOrDefault(introduce,this.user.getSignature(),"TA好像忘记写签名了");
            TextViewUtils.setTextOrEmpty(userIdText,this.user.getShowId());
            if (!TextUtils.isEmpty(this.user.getV_explain())){
                ViewUtils.show(attestationLayout);
                TextViewUtils.setTextOrEmpty(attestationType,this.user.getV_explain());
            }else{
                ViewUtils.makeGone(attestationLayout);
            }

            // The post count comes from the local "general" disk cache under the key "blognum",
            // defaulting to 0, not from this reply.
            int blogCount = DiskCache.open("general").getInt("blognum",0);
            TextViewUtils.setTextOrEmpty(blogNum,String.valueOf(blogCount));
            TextViewUtils.setTextOrEmpty(followNum,String.valueOf(this.user.getFocus_count()));
            // The fan count goes through DisplayFormatter.formatCountWan, while the follow count
            // above shows the raw number.
            TextViewUtils.setTextOrEmpty(fanNum,DisplayFormatter.formatCountWan(this.user.getFans_count()));

            // The family row shows only for a member of a family.
            if (this.user.getSociety_id() > 0){
                ViewUtils.show(familyLayout);
            }else{
                ViewUtils.makeGone(familyLayout);
            }


        }
        // With the activation switch at 1, both activation views show. Otherwise they become
        // INVISIBLE and keep their space in the layout.
        if (AppConfig.getActivateSwitch() == 1){
            ViewUtils.show(activateButton);
            ViewUtils.show(activateState);
            if (this.user != null){
                // The type is kept here for openActivation and also written to AppConfig. Types 1
                // and 2 show the remaining time from the reply, and any type outside 0 to 3 leaves
                // the previous text. With a null UserModel, activateType keeps its last value.
                activateType = this.user.getActivate_type();
                AppConfig.setActivateType(activateType);
                if (activateType == 0){
                    activateState.setText("账户未激活");
                }else if (activateType == 1 || activateType == 2){
                    activateState.setText(this.user.getActivate_surplus_time());
                }else if (activateType == 3){
                    activateState.setText("账户激活已过期");
                }
            }
        }else{
            ViewUtils.makeInvisible(activateButton);
            ViewUtils.makeInvisible(activateState);
        }
        setBannerData(user.getBanner());
    }

    private void showDiamonds(UserModel user)
    {
        if (user == null)
        {
            return;
        }
        String money = user.getUse_diamonds() + AppConfig.getDiamondName();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Refreshes only when this view itself turns VISIBLE, not when the change is reported for
        // another view.
        if (this == changedView && visibility == View.VISIBLE){
            refreshUserInfo();
        }
    }

    public void onEventMainThread(UserBean event) {
        showDiamonds(event.user);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // isFastClick runs first and records the time even when clickGuard then rejects the click.
        if (isFastClick()){
            return;
        }
        if (clickGuard.isThrottled()) {
            return;
        }


        // Several widgets share one destination. The post count and its row open the same screen,
        // as do the follow count and its row, and the fan count and its row. The name, id,
        // signature and remark icon all open the edit screen.
        if (v == blogLayout || v == blogNum){
            //动态
            gotoHome();
        }else if (v == followNum || v == followsLayout) {
            //关注
            openFollow();
        } else if (v == fanLayout || v == fanNum) {
            //粉丝
            openFocus();
        } else if (v == introduce || v == nickName || v == userIdText || v == remarkIcon) {
            //编辑
            openEdit();
        } else if (v == activateButton){
            openActivation();
        } else if (v == headImage){
            openPhoto();
        } else if (v == moneyLayout){

            openMoneyData();
        } else if (v == cashLayout){

            openCash();
        } else if (v == gameLogLayout){

            openGameLog();
        } else if (v == tuiLayout){
            // The share row needs the cached init data. With no data it does nothing; with
            // share_switch 1 it opens a banner route built from type 22 alone; any other value
            // shows a maintenance toast.
            InitActModel data = InitDataCache.getInitData();
            if (data == null){
                return;
            }
            int shareSwitch = data.getShare_switch();
            if (shareSwitch == 1){
                LiveBannerModel bannerModel = new LiveBannerModel();
                bannerModel.setType(22);
                LiveBannerRouter.openBanner(bannerModel,getActivity());
            }else{
                ToastUtils.show("功能维护中...");
            }
        } else if (v == vipLayout){
            openVip();
        } else if (v == seatLayout){
            //座驾
            openSeat();
        } else if (v == levelLayout){
            openGrade();
        } else if (v == rankLayout){
            openSelfContent();
        } else if (v == awardLayout){
            openProfit();
        } else if (v == liveLogLayout){
            openPayBalance();
        } else if (v == familyLayout){
            openFamilyMembers();
        } else if (v == kfLayout){
            //客服中心
            openCustomerService();
        } else if (v == setLayout){
            //设置
            openSetting();
        }
    }

    /**
     * Compares whole seconds, so a click is accepted only after at least two have passed. With a
     * last time of 100, a click at 101 gives a difference of 1, which is not above 1, so it counts
     * as fast. A click at 102 is accepted and becomes the new last time. A rejected click leaves
     * the stored time unchanged.
     */
    public static boolean isFastClick() {
        long time = TimeUtils.currentSeconds();
        if (time - lastClickTime > 1) {
            lastClickTime = time;
            return false;
        }
        return true;
    }



    /**
     * Calls itself again every 1000 ms until the URL is non-empty, showing the progress dialog
     * before each retry, until the host activity finishes.
     */
    private void openGameLog(){
        // The address comes from the AppApi singleton. While it is empty, no page opens and the
        // check is repeated.
        String gameUrl = AppApi.getInstance().getGameLogUrl();
        if (!TextUtils.isEmpty(gameUrl)){
            LiveNavigator.openH5WebViewWithTitle(getActivity(),gameUrl);
            // Closes the loading dialog that earlier retries may have shown.
            openGameLogDone();
        }else {
            MainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // the app's main screen was left before the address was ready: stop retrying
                    if (getActivity().isFinishing()) {
                        return;
                    }
                    // The dialog is shown again on every retry, just before the next check.
                    showProgressDialog("加载中...");
                    openGameLog();
                }
            },1000);
        }
    }

    /**
     * Ends a retry loop of openGameLog/openCash once its page has opened: closes the loading dialog
     * the retries showed.
     */
    private void openGameLogDone(){
        dismissProgressDialog();
    }

    private void openMoneyData(){
        Intent intent = new Intent(getActivity(), LiveUserMoneyDataActivity.class);
        getActivity().startActivity(intent);
    }

    private void openCash(){
        // Uses the same poll-and-retry scheme as openGameLog, with the withdrawal address in place
        // of the game-log address.
        String withdrawUrl = AppApi.getInstance().getCashUrl();
        if (!TextUtils.isEmpty(withdrawUrl)){

            Intent intent = new Intent(getActivity(), LiveUserCashActivity.class);
            // The extras pass the cash screen a title-bar flag, the title text 提现, the address to
            // load and a force_close flag set to true.
            intent.putExtra("extra_is_show_title",true);
            intent.putExtra("extra_url",withdrawUrl);
            intent.putExtra("title_text","提现");
            intent.putExtra("force_close",true);
            getActivity().startActivity(intent);
            openGameLogDone();
        }else {
            MainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // the app's main screen was left before the address was ready: stop retrying
                    if (getActivity().isFinishing()) {
                        return;
                    }
                    showProgressDialog("加载中...");
                    openCash();
                }
            },1000);
        }
    }

    private void gotoHome(){
        // Casts the host to LiveMainActivity, so this row works only inside that activity. It
        // selects page 4 of the blog view, then switches to tab 1.
        LiveMainActivity activity = (LiveMainActivity) getActivity();
        activity.getBlogView().selectPage(4);
        activity.selectTab(1);
    }

    protected void openPhoto(){
        // Uses the user from the last applied reply, so before any reply arrives the tap does
        // nothing.
        if (user == null){
            return;
        }
        Intent intent = new Intent(getActivity(), LiveUserHeadImageActivity.class);
        intent.putExtra("extra_user_img_url",user.getHead_image());
        intent.putExtra("extra_user_id",user.getUser_id());
        getActivity().startActivity(intent);
    }

    private void openActivation(){
        // Only type 1 counts as already active here. Types 0, 2 and 3, and the initial -1, all
        // open the activation screen.
        if (activateType == 1){
            ToastUtils.show("已激活");
            return;
        }
        Intent intent = new Intent(getActivity(), LiveAccountActivationActivity.class);
        getActivity().startActivity(intent);
    }

    /**跳转到编辑*/
    private void openEdit(){
        Intent intent = new Intent(getActivity(), LiveUserEditActivity.class);
        getActivity().startActivity(intent);
    }

    /**跳转到关注*/
    protected void openFollow(){
        String userId ="";
        // Reads the user id from UserInfoCache rather than from the reply-backed user field. With
        // no cached user, the tap does nothing.
        UserModel user = UserInfoCache.getUserInfo();
        if (user != null) {
           userId = user.getUser_id();
        } else {
            return;
        }
        Intent intent = new Intent(getActivity(), LiveFollowActivity.class);
        intent.putExtra("extra_user_id",userId);
        getActivity().startActivity(intent);
    }

    protected void openFocus(){
        Intent intent = new Intent(getActivity(), LiveMyFocusActivity.class);
        getActivity().startActivity(intent);
    }

    /**收益*/
    private void openProfit(){
        Intent intent = new Intent(getActivity(), LiveUserProfitActivity.class);
        getActivity().startActivity(intent);
    }

    /**vip*/
    private void openVip(){
        Intent intent = new Intent(getActivity(), LiveRechargeVipActivity.class);
        getActivity().startActivity(intent);
    }

    /**余额*/
    private void openPayBalance(){
        Intent intent = new Intent(getActivity(), LivePayBalanceActivity.class);
        getActivity().startActivity(intent);
    }

    /**家族成员*/
    private void openFamilyMembers(){
        Intent intent = new Intent(getActivity(), LiveSociatyMembersListActivity.class);
        getActivity().startActivity(intent);
    }

    /**等级*/
    private void openGrade(){
        Intent intent = new Intent(getActivity(), LiveGradeActivity.class);
        getActivity().startActivity(intent);
    }

    /**个人空间*/
    private void openSelfContent(){
        Intent intent = new Intent(getActivity(), LiveMySelfContActivity.class);
        getActivity().startActivity(intent);
    }

    /**设置*/
    private void openSetting(){
        Intent intent = new Intent(getActivity(), LiveUserSettingActivity.class);
        getActivity().startActivity(intent);
    }

    /**客服中心*/
    private void openCustomerService(){
        LiveNavigator.openChannelByPos(getActivity(), 2);
    }

    /**座驾*/
    private void openSeat(){
        Intent intent = new Intent(getActivity(), SeatDriveActivity.class);
        getActivity().startActivity(intent);
    }
}
