/*
 * Connects a page loaded in a DSBridge DWebView to the native app. JavaScript calls the
 * @JavascriptInterface methods with a JSON object, and each method reads its fields and then
 * returns a string at once, completes a CompletionHandler later, or opens activities and dialogs
 * on the host activity. Native code pushes events back into the page through sendAppEvent. Page
 * configuration and the current game-launch values are kept in instance fields. TryIntoGame shows
 * a progress dialog that IntoGameUrl (except for code -888), FailIntoGame and GotoGameListByPid
 * dismiss.
 */
package com.zenvabex.fan.bridge;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;

import cf.ipig.model.BaseModel;

import cf.ipig.app.AppApi;
import cf.ipig.api.GameCallback;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.util.TimeUtils;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.cache.DiskCache;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.zenvabex.fan.activity.BaseActivity;
import com.zenvabex.fan.activity.LiveH5WebViewActivity;
import com.zenvabex.fan.activity.LiveMobileBindActivity;
import com.zenvabex.fan.activity.LiveRechargeDiamondsActivity;
import com.zenvabex.fan.activity.LiveRechargeGameActivity;
import com.zenvabex.fan.activity.LiveRechargeVipActivity;
import com.zenvabex.fan.activity.LiveUserHomeActivity;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.api.LiveRoomHelper;
import com.zenvabex.fan.bean.BooleanBean;
import com.zenvabex.fan.dialog.option.AppDialog;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.AllLiveinCache;
import com.zenvabex.fan.manager.MyFollowCache;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.App_followActModel;
import com.zenvabex.fan.model.LiveBannerModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.model.XIMSessionKeyDataModel;
import com.zenvabex.fan.navigation.LiveBannerRouter;
import com.zenvabex.fan.navigation.LiveNavigator;
import com.sunday.eventbus.SDEventManager;

import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

public class JsBridge {

    /**
     * Host activity used for every navigation, dialog and finish call, and the WebView that
     * sendAppEvent calls into.
     */
    private Activity activity;
    /**
     * Filled from the page's configuration by toAppConfigList. The value is 0 until that call
     * succeeds.
     */
    private int picMaxFileSize;
    private int videoMaxFileSize;

    /**
     * A stored value of 0 (never configured) or a negative value gives 3, so callers always get a
     * positive limit.
     */
    public int getVideoMaxSeconds() {
        if(videoMaxSeconds <=0) return 3;
        return videoMaxSeconds;
    }

    private int videoMaxSeconds;
    private DWebView webView;

    public JsBridge(Activity activity, DWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Asynchronous: the key reaches the completion handler only when the response is ok and the
     * handler is not null. No other path in this method completes the handler. The block is
     * synchronized on this bridge instance.
     */
    @JavascriptInterface
    public void getNewSessionKey(Object msg, final CompletionHandler callback) {
        LiveApi.requestSessionKey(new BaseApiCallback<XIMSessionKeyDataModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    synchronized (JsBridge.this) {
                        if (callback != null) {
                            callback.a(actModel.getKey());
                        }
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void closeForm(Object msg)  {
        // The message is ignored. Finishing the host activity also closes this page.
        activity.finish();
    }

    @JavascriptInterface
    public String guanzhu(Object msg) {
        boolean ok = false;
        try {
            JSONObject imgPath = (JSONObject) msg;
            ok = LiveApi.requestFollow(imgPath.getString("user_id"), 0, new BaseApiCallback<App_followActModel>() {

                @Override
                protected void onSuccess(ApiResponse response) {
                    if (actModel.isOk()) {
                        actModel.getHas_focus();
                    }
                }
            });
        } catch (Exception e) {
        }
        return ok ? "1" : "0";
    }

    /**
     * Fields are read in order, so if "video_max_filesize" is missing, picMaxFileSize is already
     * updated while the two video fields keep their earlier values.
     */
    @JavascriptInterface
    public void toAppConfigList(Object msg) {
        try {
            JSONObject data = (JSONObject) msg;
            this.picMaxFileSize = data.getInt("pic_max_filesize");
            this.videoMaxFileSize = data.getInt("video_max_filesize");
            this.videoMaxSeconds = data.getInt("video_max_seconds");
        } catch (Exception e) {

        }
    }


    @JavascriptInterface
    public String getGuanzhuList(Object msg) {
        // Synchronous return: the cache contents are serialized with fastjson and handed back to
        // JavaScript as a string.
        return JSON.toJSONString(MyFollowCache.getFollowUserIds());
    }

    @JavascriptInterface
    public String getLiveList(Object msg) {
        return JSON.toJSONString(AllLiveinCache.getAllLivein());
    }

    @JavascriptInterface
    public void jumpMainPage(Object msg)  {
        // A missing "user_id" or a message that is not a JSONObject returns here before any Intent
        // is built, so nothing opens.
        String uid = null;
        try {
            JSONObject data = (JSONObject) msg;
            uid = data.getString("user_id");
        } catch (Exception e) {
            return;
        }
        Intent it = new Intent(this.activity, LiveUserHomeActivity.class);
        it.putExtra("extra_user_id", uid);
        this.activity.startActivity(it);
    }

    @JavascriptInterface
    public String getDiamondnum(Object msg) {
        UserModel user = UserInfoCache.getUserInfo();
        if (user == null) {
            // An empty string means no user is cached. Otherwise the page gets the diamond count
            // as decimal text.
            return "";
        }
        return String.valueOf(user.getDiamonds());
    }

    @JavascriptInterface
    public void jumptoLiveRoom(Object msg) {
        String uid = null;
        try {
            JSONObject data = (JSONObject) msg;
            uid = data.getString("user_id");
        } catch (Exception e) {
            return;
        }
        // The second argument is a fixed label passed unchanged to joinRoom.
        LiveRoomHelper.joinRoom(uid, "动态", this.activity);
    }

    @JavascriptInterface
    public void jumptoAdLink(Object msg) {
        // These defaults survive a failed parse, so the banner is still opened. For example, a
        // message with "url" but no "url_type" opens that url with type 0.
        String url = "";
        int url_type = 0;
        try {
            JSONObject data = (JSONObject) msg;
            url = data.getString("url");
            url_type = data.getInt("url_type");
        } catch (Exception e) {
        }
        LiveBannerModel bannerBean = new LiveBannerModel();
        bannerBean.setType(url_type);
        bannerBean.setUrl(url);
        LiveBannerRouter.openBanner(bannerBean, this.activity);
    }

    @JavascriptInterface
    public void toRechargePanel(Object msg) {
        Intent it = new Intent(this.activity, LiveRechargeDiamondsActivity.class);
        activity.startActivity(it);
    }
    @JavascriptInterface
    public void toGameRecharge(Object msg) {
        try {
            JSONObject data = (JSONObject) msg;
            // A missing or non-integer "type" throws here, before any Intent, so nothing opens. A
            // type of 2 opens game recharge, and every other value opens diamond recharge.
            int type = data.getInt("type");
            if(type == 1){
                Intent it = new Intent(this.activity, LiveRechargeDiamondsActivity.class);
                this.activity.startActivity(it);
            }else if (type == 2){
                Intent it = new Intent(this.activity, LiveRechargeGameActivity.class);
                this.activity.startActivity(it);
            }else{
                Intent it =  new Intent(this.activity, LiveRechargeDiamondsActivity.class);
                this.activity.startActivity(it);
            }
        } catch (Exception e) {
        }

    }
    @JavascriptInterface
    public void toVipPanel(Object msg) {
        Intent it = new Intent(this.activity, LiveRechargeVipActivity.class);
        activity.startActivity(it);
    }

    @JavascriptInterface
    public void updataSelfNum(Object msg) {
        int blognum = 0;
        try {
            JSONObject data = (JSONObject) msg;
            blognum = data.getInt("count");
        } catch (Exception e) {
            // Bad input leaves the stored count unchanged instead of writing 0.
            return;
        }
        DiskCache.open("general").putInt("blognum", blognum);
    }


    @JavascriptInterface
    public void appFullScreen(Object msg) {
        // A missing or invalid "action" posts an event with enabled set to false.
        Boolean action_display = false;
        try {
            JSONObject data = (JSONObject) msg;
            action_display = data.getBoolean("action");
        } catch (Exception e) {
        }
        Log.d(this.getClass().getName(), "appFullScreen: " + action_display.toString());
        BooleanBean event = new BooleanBean();
        event.enabled = action_display;
        SDEventManager.post(event);
    }

    public void sendAppEvent(int eventId, String msg) {
        // Both values are sent as strings. For example, sendAppEvent(5, "1") calls the page
        // handler "appEventFun" with ["5", "1"].
        String[] list = new String[]{String.valueOf(eventId), msg};
        webView.callHandler("appEventFun", list);
    }

    public void notifyWebStatus() {
        sendAppEvent(5, "1");
        sendAppEvent(10, "1");
    }

    @JavascriptInterface
    public String getAppUserInfo(Object msg) {
        UserModel user = UserInfoCache.getUserInfo();
        if (user == null) {
            return "";
        } else {
            return JSON.toJSONString(user);
        }
    }

    @JavascriptInterface
    public void TryIntoGame(Object msg) {
        // JavaScript-interface methods run on a WebView background thread, so the dialog is shown
        // through the main-thread handler. Hosts that are not a BaseActivity get no dialog.
        MainThreadHandler.post(new Runnable() {
            public void run() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showProgressDialog("游戏加载中，请稍后...");
                }
            }
        });

    }

    /**
     * Static, so every bridge instance shares one throttle.
     */
    private static long lastClickTime;

    // True when called again within one second of the previous call.
    public static boolean isRapidClick() {
        long currentTime = TimeUtils.currentSeconds();
        // lastClickTime starts at 0, so the first call compares against zero. Calls at times 100
        // and 101 give a difference of 1 and count as rapid, while 100 and 102 do not.
        long timeDuration = currentTime - lastClickTime;
        boolean rapid;
        if (timeDuration <= 1) {
            rapid = true;
        } else {
            rapid = false;
        }
        // Updated even on rapid calls, so a steady stream of calls keeps reporting rapid.
        lastClickTime = currentTime;
        return rapid;
    }

    @JavascriptInterface
    public void GotoGameListByPid(final Object msg) {
        String id = "";
        String title = "";
        try {
            JSONObject data = (JSONObject) msg;
            id = data.getString("data");
            title = data.getString("p_name");
        } catch (Exception e) {
        }
        // Both "data" and "p_name" must be non-empty. Either one missing shows a toast and stops
        // without retrying.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(title)) {
            ToastUtils.show("数据配置异常...");
            return;
        }
        if (!TextUtils.isEmpty(AppApi.getInstance().getBaseUrl())) {
            // The throttle is checked only once the base URL is ready, so delayed retries are not
            // counted until then.
            if (isRapidClick()) {
                return;
            }
            ((BaseActivity) activity).dismissProgressDialog();
            // The id is appended directly to the path. For example, id "7" and title "Cards" give
            // "/other.html7&p_name=Cards" before buildUrl.
            String url = AppApi.getInstance().buildUrl("/other.html" + id + "&p_name=" + title);
            Intent it = new Intent(this.activity, LiveH5WebViewActivity.class);
            it.putExtra("extra_is_show_title", true);
            it.putExtra("extra_url", url);
            it.putExtra("force_close", true);
            it.putExtra("title_text", title);
            this.activity.startActivity(it);
        } else {
            // Not ready yet: try again in a second.
            MainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JsBridge.this.GotoGameListByPid(msg);
                }
            }, 1000);
            return;
        }
    }

    private AppDialog gameLoader;
    /**
     * Reset at the start of each IntoGameUrl call and then overwritten from the message.
     */
    private String gameUrl = null;
    private int landscape = 1;
    private int resultCode = 0;

    @JavascriptInterface
    public void IntoGameUrl(Object msg) {
        // The defaults stay in place for any field the parse does not reach. For example, a
        // missing "is_hengping" leaves code at 0, so the non-resume branch runs.
        gameUrl = null;
        landscape = 1;
        resultCode = 0;
        try {
            JSONObject data = (JSONObject) msg;
            gameUrl = data.getString("data");
            landscape = data.getInt("is_hengping");
            resultCode = data.getInt("code");
        } catch (Exception e) {
        }
        // Copied into finals so the posted runnable and its dialog listeners use this call's
        // values even if another call resets the fields first.
        final String a = gameUrl;
        final int b = landscape;
        final int code = resultCode;
        MainThreadHandler.post(new Runnable() {
            public void run() {
        // The code 1 case asks whether to resume an unfinished game. Confirm opens the game, and
        // cancel only closes the prompt.
        if (code == 1) {
            ((BaseActivity) activity).dismissProgressDialog();
            if (gameLoader == null)
                gameLoader = new AppDialog(activity);
            new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText("提示")
                    .setContentText("你还有未完成的对局，是否继续游戏？")
                    .setConfirmText("确定")
                    .setCancelText("取消")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            LiveNavigator.openGameActivity(activity, a, b);
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        } else if (code == -888) {
            // The progress dialog stays up here. The first retry starts after 5000 ms.
            MainThreadHandler.postDelayed(new Runnable() {
                public void run() {
                    retryFetchUserInfo();
                }
            }, 5000);
        } else {
            ((BaseActivity) activity).dismissProgressDialog();
            String mobile = UserInfoCache.getUserInfo().getMobile();
            // With a bound mobile number the game opens directly. Otherwise a prompt offers
            // binding first.
            if (mobile != null && !mobile.equals("")) {
                LiveNavigator.openGameActivity(activity, a, b);
            }else {
                SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE);
                pDialog.setTitleText("提示");
                pDialog.setContentText("为了您的账号安全，建议请先绑定手机号，以免账号丢失");
                pDialog.setConfirmText("绑定手机");
                pDialog.setCancelText("继续游戏");
                // Back-key presses are consumed and outside touches do nothing, so the prompt
                // closes only through one of its two buttons.
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if(keyCode == KeyEvent.KEYCODE_BACK){
                            return true;
                        }
                        return false;
                    }
                });
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    public void onClick(final SweetAlertDialog sDialog) {
                        // Binding does not open the game afterwards. Only the cancel button
                        // continues into it.
                        Intent it = new Intent(activity, LiveMobileBindActivity.class);
                        activity.startActivity(it);
                        sDialog.dismissWithAnimation();
                    }
                });
                pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    public void onClick(final SweetAlertDialog sDialog) {
                        LiveNavigator.openGameActivity(activity, a, b);
                        sDialog.dismissWithAnimation();
                    }
                });
                pDialog.show();
            }
        }
            }
        });
    }

    // Repeats the request for as long as the server answers with code -888.
    private void retryFetchUserInfo() {
        AppApi.getInstance().fetchUserInfo(new GameCallback<BaseModel>() {
            @Override
            public void onRawSuccess(String url, BaseModel js) {
                // Each -888 reply starts a new request immediately with no further delay. Any
                // other reply, an error, or a finish ends the loop, because those callbacks do
                // nothing.
                if (!js.isOk() && js.getCode() == -888) {
                    retryFetchUserInfo();
                }
            }

            @Override
            protected void onFinish() {

            }

            @Override
            protected void onError(String error) {

            }
        });
    }

    @JavascriptInterface
    public void FailIntoGame(Object msg) {
        // Dismisses the progress dialog and shows a toast on the main thread, but only when the
        // host is a BaseActivity.
        MainThreadHandler.post(new Runnable() {
            public void run() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissProgressDialog();
                    ToastUtils.show("游戏加载异常，请重试.");
                }
            }
        });

    }
}
