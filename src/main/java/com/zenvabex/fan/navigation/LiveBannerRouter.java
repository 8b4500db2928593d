/*
 * Turns a clicked live banner into navigation. openBanner copies the banner's recharge fields into
 * static state, drops repeated clicks on the same URL, and then switches on the banner type.
 * Depending on the type it builds an Intent, shows a floating window or hands off to a helper.
 * Helpers that need a login token or a live IM key retry every second on the main thread until the
 * value is present, then open a web page. The customer-service helpers read the static fields
 * written by the latest openBanner call, and several helpers cast the activity to BaseActivity for
 * the progress dialog.
 */
package com.zenvabex.fan.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cf.ipig.app.AppApi;
import cf.ipig.api.SessionKeyManager;
import cf.ipig.model.GetGameInfoModel;

import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.util.TimeUtils;
import cn.galvator.lib.library.util.ToastUtils;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.zenvabex.fan.activity.BaseActivity;
import com.zenvabex.fan.activity.LiveGameCenterActivity;
import com.zenvabex.fan.activity.LiveH5WebViewActivity;
import com.zenvabex.fan.activity.LiveMainActivity;
import com.zenvabex.fan.activity.LiveNoticeActivity;
import com.zenvabex.fan.activity.LiveRankingActivity;
import com.zenvabex.fan.activity.LiveRechargeGameActivity;
import com.zenvabex.fan.activity.LiveSmallProgramWebViewActivity;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.appview.main.LiveMainGameView;
import com.zenvabex.fan.floatwindow.FloatWindowManager;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.LiveBannerModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.util.BrowserIntents;
import com.zenvabex.fan.util.ConfigDecoder;
import com.zenvabex.fan.util.NumberUtil;
import com.zenvabex.fan.util.StringUtils;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.HashMap;

public class LiveBannerRouter {

    /**
     * Static recharge context, overwritten by every openBanner call and read later by
     * openCustomerService and openHappyService; a direct call to those helpers uses whatever the
     * last banner left here.
     */
    private static boolean isServiceRecharge = false;

    private static String rechargeContent = "";
    private static String userId= "";
    private static String money= "";

    private static boolean isGame;
    /**
     * Click throttle state shared by all banners: lastClickTime is in whole seconds from
     * TimeUtils.currentSeconds, and lastUrl is the URL of the last banner that got through.
     */
    private static long lastClickTime;
    private static String lastUrl = "";


    public static synchronized void openBanner(LiveBannerModel bannerModel, Activity activity) {
        // Copied first, before any early return, so even a throttled click replaces the recharge
        // context.
        isServiceRecharge = bannerModel.getIs_service_recharge();
        rechargeContent = bannerModel.getRechage_content();
        userId = bannerModel.getUser_id();
        isGame = bannerModel.getIs_game();
        money = bannerModel.getMoney();

        //type
        // 0-内置网页 1-外部浏览器 2-周榜
        // 12、13-悬浮窗 14-小程序
        // 22-推荐页 23-客服 24-公告
        // 51-带im key的网页 54-游戏中心
        int type = bannerModel.getType();
        String url = bannerModel.getUrl();
        int isFullScreen = bannerModel.getIsFullScreen();
        int montage = bannerModel.getMontage();

        // Throttling only applies to a repeat of the same URL. Opening banner A and then banner B
        // proceeds at once and just records B, while a second click on B within the same second is
        // dropped. Switching URLs does not touch lastClickTime.
        if (lastUrl != null && lastUrl.equals(bannerModel.getUrl())) {
            if (LiveBannerRouter.isRapidClick()) {
                return;
            }
        }else{
            lastUrl = bannerModel.getUrl();
        }

        // Only cases that set intent are started at the end. The others start their own page or
        // window, and any type not listed does nothing.
        Intent intent = null;
        switch (type) {
            // If the URL fails StringUtils.isValidUrl, intent stays null and the click has no
            // effect; cases 1 and 14 behave the same.
            case 0:
                //加载内置网页
                if(StringUtils.isValidUrl(url)) {
                    intent = new Intent(activity, LiveH5WebViewActivity.class);
                    intent.putExtra("extra_url", url);
                }
                break;
            case 1:
                //打开外部浏览器
                if(StringUtils.isValidUrl(url)) {
                    // BrowserIntents builds an intent for another app, so it is started from the
                    // shared try/catch below.
                    intent = BrowserIntents.createIntent(url);
                }
                break;
            case 2:
                //开播周榜
                intent = new Intent(activity, LiveRankingActivity.class);
                break;
            case 14:
                // Besides the URL, the small-program page receives the banner's fullscreen flag
                // and montage value as int extras.
                if(StringUtils.isValidUrl(url)) {
                    intent = new Intent(activity, LiveSmallProgramWebViewActivity.class);
                    intent.putExtra("extra_url", url);
                    intent.putExtra("extra_is_fullscreen", isFullScreen);
                    intent.putExtra("extra_montage", montage);
                }
                break;
            case 12:
                if (!TextUtils.isEmpty(url)) {
                    // Both floating-window types show the window with the application context, so
                    // it is not tied to the clicked activity. Type 13 differs only in calling
                    // setUrlWithParams.
                    FloatWindowManager.getInstance().setUrl(url);
                    FloatWindowManager.getInstance().showFloatWindow(App.getInstance().getApplicationContext());
                } else {
                    ToastUtils.show("url为空");
                }
                break;
            case 13:
                if (!TextUtils.isEmpty(url)) {
                    FloatWindowManager.getInstance().setUrlWithParams(url);
                    FloatWindowManager.getInstance().showFloatWindow(App.getInstance().getApplicationContext());
                } else {
                    ToastUtils.show("url为空");
                }
                break;
            // Type 21, not listed above, loads the URL into the main screen's blog tab.
            case 21:
                openMainTab(activity, url);
                break;
            case 22:
                openTuiJianPage(activity);
                break;
            case 23:
                if (!isServiceRecharge) {
                    LiveNavigator.openChannelByPos(activity, 2);
                } else {
                    String[] custom_arr = url.split("\\|");
                    if (custom_arr.length <= 1) {
                        ToastUtils.show("该通道维护中..");
                        return;
                    }
                    if (url.startsWith("CS_MYCHAT")) {
                        openCustomerService(activity, custom_arr[1]);
                    } else if (url.startsWith("CS_HAPPY")) {
                        openHappyService(activity, custom_arr[1]);
                    }
                }
                break;
            case 24:
                activity.startActivity(new Intent(activity, LiveNoticeActivity.class));
                break;
            case 50:
                // Types 50, 52 and 53 wait for a login token before opening, and 51 waits for the
                // live IM key.
                openLiveWebUrl(activity, bannerModel.getUrl());
                break;
            case 51:
                openLiveImWebUrl(activity, bannerModel.getUrl());
                break;
            case 52:
                openGameSubWebUrl(activity, bannerModel.getUrl());
                break;
            case 53:
                openGame(activity, bannerModel.getUrl());
                break;
            case 54:
                intent = new Intent(activity, LiveGameCenterActivity.class);
                break;
        }

        // startActivity can throw, for example ActivityNotFoundException when no app handles the
        // browser intent; the message is shown as a toast instead.
        if (intent != null) {
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.show("无法打开页面：" + e.getMessage());
            }
        }
    }

    private static void openMainTab(Activity activity, String url) {
        // Only acts from LiveMainActivity, where it loads the URL into the blog view and selects
        // tab 1; from any other activity type 21 does nothing.
        if(activity instanceof LiveMainActivity){
            LiveMainActivity mainActivity = (LiveMainActivity) activity;
            mainActivity.getBlogView().openUrl(url);
            mainActivity.selectTab(1);
        }
    }

    //过滤快速点击，1s内有效
    public static synchronized boolean isRapidClick(){
        // Works in whole seconds. With a last click at second 100, a click at 100 returns true and
        // is dropped, while a click at 101 records 101 and returns false.
        long currentTime = TimeUtils.currentSeconds();
        if (currentTime - lastClickTime >= 1) {
            lastClickTime = currentTime;
            return false;
        }
        return true;
    }

    private static void openTuiJianPage(Activity activity) {
        // The recommendation URL comes from the session key data, not from the banner.
        String url = SessionKeyManager.getSessionKeyData().getTuiJian_full_url();
        LiveNavigator.openH5WebViewWithTitle(activity, url);
    }

    public static void openCustomerService(Activity activity, String c_id ) {
        if(TextUtils.isEmpty(c_id)){
            ToastUtils.show("该通道维护中..");
            return;
        }

        final UserModel userModel = UserInfoCache.getUserInfo();

            // Both a cached user and a game user must be present, whichever branch follows;
            // otherwise only a toast is shown.
            if (userModel != null && AppApi.getInstance().getGameUser()!=null) {
                // A c_id without "http" is passed to MQConfig.init and opens an
                // MQConversationActivity chat. A c_id containing "http" is treated as a web page
                // and opened in LiveH5WebViewActivity with metadata appended.
                if (!c_id.contains("http")) {
                    BaseActivity baseActivity= (BaseActivity) activity;
                    baseActivity.showProgressDialog("加载中..");
                    // The static fields are copied into finals because the callback runs later,
                    // and another openBanner call may overwrite them in the meantime.
                    final boolean recharge = isServiceRecharge;
                    final String preSendText = rechargeContent;
                    MQConfig.init(activity, c_id, new OnInitCallback() {
                        @Override
                        public void onSuccess(String clientId) {
                            HashMap<String, String> customEntries = new HashMap<>();
                            // Client info sent with the chat holds channel, user id, version and,
                            // when available, nickname, avatar and level.
                            customEntries.put("渠道",ConfigDecoder.decodeDeviceSalt());
                            customEntries.put("用户id", UserInfoCache.getUserId());
                            customEntries.put("软件版本号",String.valueOf(2020052501));
                            if(userModel!=null){
                                customEntries.put("name", userModel.getNick_name());
                                customEntries.put("avatar", userModel.getHead_image());
                                customEntries.put("等级", String.valueOf(userModel.getUser_level()));
                            }

                            // In recharge mode, the banner's recharge content is pre-filled as the
                            // message to send.
                            if(recharge){
                                Intent intent = new MQIntentBuilder(activity, MQConversationActivity.class)
                                        .setClientInfo(customEntries) // 设置用户资料
                                        .setPreSendTextMessage(preSendText)
                                        .build();
                                activity.startActivity(intent);
                            }else{
                                Intent intent = new MQIntentBuilder(activity, MQConversationActivity.class)
                                        .setClientInfo(customEntries) // 设置用户资料
                                        .build();
                                activity.startActivity(intent);
                            }
                            baseActivity.dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            // On failure the raw message is shown only outside recharge mode; in
                            // both modes the progress dialog is dismissed.
                            if(!recharge) {
                                ToastUtils.show("美洽客服初始化失败：" + message);
                            }else{
                                ToastUtils.show("该通道维护中..");
                            }
                            baseActivity.dismissProgressDialog();
                        }
                    });
                } else {
                    JSONObject object = new JSONObject();
                    if(c_id.contains("userId")){
                        c_id = c_id.split("userId")[0];
                    }
                    object.put("渠道", ConfigDecoder.decodeDeviceSalt());
                    object.put("软件版本号", String.valueOf(2020052501));
                    object.put("name", userModel.getNick_name());
                    object.put("avatar", userModel.getHead_image());
                    object.put("等级", String.valueOf(userModel.getUser_level()));
                    // The game account id is used for game banners, and the cached app user id
                    // otherwise.
                    if (isGame) {
                        object.put("用户id", String.valueOf(AppApi.getInstance().getGameUser().getId()));
                    } else {
                        object.put("用户id", UserInfoCache.getUserId());
                    }
                    // Amount and currency type are added only when the banner carries money: "筹码"
                    // (chips) for game banners, "钻石" (diamonds) otherwise.
                    if(!TextUtils.isEmpty(money)){
                        object.put("金额",money);
                        if(isGame){
                            object.put("充值类型","筹码");
                        }else{
                            object.put("充值类型","钻石");
                        }
                    }
                    // The JSON is percent-encoded so no character in it can end the
                    // metadata parameter early, e.g. "a=b" becomes "a%3Db". The result is appended
                    // with '&' as a further query parameter.
                    String enStr = Uri.encode(object.toString());

                    Intent intent = new Intent(activity, LiveH5WebViewActivity.class);
                    intent.putExtra("extra_url", c_id + "&metadata=" + enStr);
                    intent.putExtra("extra_is_show_title", true);
                    intent.putExtra("force_close", true);
                    intent.putExtra("is_through_dun",false);
                    activity.startActivity(intent);
                }
            } else {
                ToastUtils.show("无法采集到用户信息");
            }
    }

    private static void openHappyService(Activity activity, String base_url) {
        String sessionKey = SessionKeyManager.getSessionKeyData().getKey();
        if(TextUtils.isEmpty( sessionKey)){
            ToastUtils.show("获取用户信息失败，请重试");
            return;
        }
        boolean hasQuestion = base_url.contains("?");
        if(hasQuestion){
            base_url += "&";
        }else{
            base_url += "?";
        }
        String url = base_url+"key="+sessionKey ;
        url += "&money="+rechargeContent+"&user_id="+userId;
        LiveNavigator.openH5WebViewWithTitle(activity, url);
    }

    private static void openGame(final Activity activity, final String url) {
        // Without a token, this method re-runs itself every 1000 ms on the main thread and shows
        // the progress dialog each time, until a token appears. It stops once the activity is
        // finishing.
        if(TextUtils.isEmpty(AppApi.getInstance().getToken())){
            MainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing()) {
                        return;
                    }
                    ((BaseActivity)activity).showProgressDialog("正在加载...");
                    openGame(activity, url);
                }
            }, 1000L);
        } else {

            AppApi.getInstance().getGameInfo(new LiveMainGameView.GameInfoCallback() {
                @Override
                public void onGameInfo(GetGameInfoModel gameInfoModel) {
                    // Below a balance of 30 the user is asked first: confirm opens chip recharge,
                    // cancel launches the game anyway. Otherwise the game launches directly.
                    if (gameInfoModel.getMoney() < 30) {
                        new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE)
                                .setTitleText("提示")
                                .setContentText("您的余额为" + NumberUtil.formatMoney(gameInfoModel.getMoney()) + "元，是否前往充值？")
                                .setConfirmText("前往充值")
                                .setCancelText("继续游戏")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        //充值筹码
                                        Intent intent = new Intent(activity, LiveRechargeGameActivity.class);
                                        activity.startActivity(intent);
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        launchGameUrl(activity, url);
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    } else {
                        launchGameUrl(activity, url);
                    }
                }

                @Override
                public void onGameInfoError() {
                    ((BaseActivity) activity).dismissProgressDialog();
                    ToastUtils.show("获取游戏信息失败，请重试");
                }
            }, false);
        }
    }

    private static void launchGameUrl(Activity activity, String url) {
        AppApi.getInstance().getToken();
        ((BaseActivity) activity).dismissProgressDialog();
        // The activity receives the URL after buildUrl and mapUrlHost, while the direction value
        // is read from the raw URL.
        String base_url = SessionKeyManager.mapUrlHost(AppApi.getInstance().buildUrl(url));
        // Splitting on "=" puts each parameter value at the start of the next segment:
        // "g?id=3&direction=1&x=2" gives ["g?id", "3&direction", "1&x", "2"], so direction is
        // "1&x" cut at "&", which is 1.
        final String[] game_url_arr = url.split("=");
        // If no segment contains "direction", the loop ends and no game opens. The value after it
        // must be an integer up to the next "&", or parseInt throws.
        for (int i = 0; i < game_url_arr.length; i++) {
            if (game_url_arr[i].indexOf("direction") >= 0) {
                if (i + 1 >= game_url_arr.length) {
                    ToastUtils.show("游戏地址出错..");
                    return;
                }
                LiveNavigator.openGameActivity(activity, base_url, Integer.parseInt(game_url_arr[i + 1].split("&")[0]));
                return;
            }
        }
    }

    private static void openLiveWebUrl(final Activity activity, final String url) {
        // Same one-second token polling as openGame, then opens the buildUrl form of the URL in a
        // titled web view.
        if(TextUtils.isEmpty(AppApi.getInstance().getToken())){
            MainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity)activity).showProgressDialog("正在加载...");
                    openLiveWebUrl(activity, url);
                }
            }, 1000L);
        } else {
            ((BaseActivity)activity).dismissProgressDialog();
            LiveNavigator.openH5WebViewWithTitle(activity, AppApi.getInstance().buildUrl(url));
        }
    }

    private static void openLiveImWebUrl(final Activity activity, final String url) {
        String key = SessionKeyManager.getSessionKeyData().getLive_im_key();
        if(TextUtils.isEmpty(key) ) {
            MainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity)activity).showProgressDialog("正在加载...");
                    openLiveImWebUrl(activity, url);
                }
            }, 1000L);
        } else {
            ((BaseActivity)activity).dismissProgressDialog();
            String h5_url = url;
            h5_url += (h5_url.indexOf("?")>-1?"&key=":"?key=") + key;
            LiveNavigator.openH5WebViewWithTitle(activity, h5_url);
        }
    }

    private static void openGameSubWebUrl(final Activity activity, final String url) {
        if(TextUtils.isEmpty(AppApi.getInstance().getToken())){
            MainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity)activity).showProgressDialog("正在加载...");
                    openGameSubWebUrl(activity, url);
                }
            }, 1000L);
        } else {
            ((BaseActivity)activity).dismissProgressDialog();
            // A "p_name" parameter is required, and the segment after it becomes the page title:
            // "hall?p_name=Slots" gives the title "Slots". The page loads the full URL after
            // buildUrl; without p_name nothing opens.
            final String[] url_arr = url.split("=");
            for (int i = 0; i < url_arr.length; i++) {
                if (url_arr[i].indexOf("p_name") >= 0) {
                    if (i + 1 >= url_arr.length) {
                        ToastUtils.show("游戏二级厅地址出错..");
                        return;
                    }

                    Intent intent = new Intent(activity, LiveH5WebViewActivity.class);
                    intent.putExtra("extra_is_show_title", true);
                    intent.putExtra("extra_url", AppApi.getInstance().buildUrl(url));
                    intent.putExtra("force_close", true);
                    intent.putExtra("title_text", url_arr[i + 1]);

                    activity.startActivity(intent);
                    return;
                }
            }
        }

    }

}
