/*
 * Loads a web page inside a LiveVideoWebView and connects page events and payments to it. When the
 * montage flag is 1, it first appends a signed query string built from the cached user. onCreate
 * reads the URL and flags from the intent, builds that suffix, then attaches the wrapper view and
 * keeps its inner WebView for later navigation. Event handlers reload the page, return to the
 * start URL, go back or start a payment. Each payment outcome is sent back into the page through
 * callJsFunction.
 */
package com.zenvabex.fan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.FrameLayout;

import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.Md5Util;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.PaymentLauncher;
import com.zenvabex.fan.appview.LiveVideoWebView;
import com.zenvabex.fan.bean.WebHomePageEvent;
import com.zenvabex.fan.bean.PayInfoBean;
import com.zenvabex.fan.bean.PayResultEvent;
import com.zenvabex.fan.bean.WebRefreshEvent;
import com.zenvabex.fan.bean.WebBackEvent;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.PaySdkModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.pay.PayCallback;
import com.zenvabex.fan.view.webview.VideoEnabledWebView;

import java.io.UnsupportedEncodingException;

public class LiveSmallProgramWebViewActivity extends BaseActivity {
    private LiveVideoWebView liveWebView;
    private FrameLayout contentLayout;
    /**
     * True only when extra_is_fullscreen equals 1; any other value, including a missing extra
     * (read as 0), gives false, and the result is passed to setRotation.
     */
    private boolean fullscreen;
    private String url;
    private VideoEnabledWebView webView;
    private int fullscreenFlag;
    /**
     * Read from extra_montage; only the value 1 makes onCreate build and append the signed
     * user-info suffix.
     */
    private int montageFlag;
    private String gameHalfUrl;//游戏尾部url参数
    private String timeParam;//签名时间
    private String userInfo;//用户信息
    /**
     * Appended to userInfo just before MD5 hashing; the key itself is never placed in the URL.
     */
    private final String signKey = "YOUR_SIGN_KEY";
    /**
     * UTF-8 bytes of userInfo, which are Base64-encoded into appInfo.
     */
    private byte[] userInfoBytes = null;
    private String appInfo;
    private String gameSign;//游戏签名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_video_web_view);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        // This is the start URL for both the first load and the home-page event; after the montage
        // step it also carries the suffix, so going home reloads the same signed URL with the same
        // tm value.
        url = getIntent().getStringExtra("extra_url");
        fullscreenFlag = getIntent().getIntExtra("extra_is_fullscreen", 0);
        montageFlag = getIntent().getIntExtra("extra_montage", 0);

        if (fullscreenFlag == 1) {
            fullscreen = true;
        } else {
            fullscreen = false;
        }

        // The suffix is joined straight onto the URL with no separator, so the intent URL must end
        // where index.html belongs, for example with a slash; with no cached user the suffix is
        // empty, and when the flag is not 1 nothing is appended.
        if (montageFlag == 1) {
            prepareWebParams();
            url = url + gameHalfUrl;
        }

        liveWebView = new LiveVideoWebView(getActivity());
        liveWebView.setUrl(url);
        liveWebView.setRotation(fullscreen);

        // Kept so that back, reload, home and payment callbacks can reach the inner WebView
        // without going through the wrapper.
        webView = liveWebView.getWebView();
        ViewUtils.addChild(contentLayout, liveWebView);

    }

    /**
     * 拼凑游戏参数，appinfo和sign
     */
    private void prepareWebParams() {
        //用户信息
        timeParam = "&tm=" + System.currentTimeMillis() / 1000;
        Logger.info("LiveSmallProgramWebViewActivity  mCurrentTime = " + timeParam);
        // The tm value is Unix seconds (milliseconds divided by 1000) and sits inside userInfo, so
        // the signature covers it.
        UserModel userModel = UserInfoCache.getUserInfo();
        if (userModel != null) {
            // Example: nick Ann, uid 42 and time 1000 give name=Ann&tm=1000&uid=42; there is no
            // extra ampersand here because timeParam already starts with one.
            userInfo = "name=" + userModel.getNick_name() + timeParam + "&uid=" + userModel.getUser_id();
            Logger.info("LiveSmallProgramWebViewActivity  mUserInfo = " + userInfo);
        } else {
            // Without a cached user, neither sign nor appinfo is built, and the page gets the bare
            // URL.
            gameHalfUrl = "";
            return;
        }
        //获取签名
        gameSign = Md5Util.md5(userInfo + signKey);
        Logger.info("LiveSmallProgramWebViewActivity  mGameSign = " + gameSign);
        //获取base64字符串
        try {
            userInfoBytes = userInfo.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // NO_WRAP keeps the Base64 output on a single line, so no newline ends up inside the URL.
        appInfo = Base64.encodeToString(userInfoBytes, Base64.NO_WRAP);
        Logger.info("LiveSmallProgramWebViewActivity  mAppInfo = " + appInfo);
        //成体的gamehalfurl
        gameHalfUrl = "index.html?appinfo=" + appInfo + "&sign=" + gameSign;
        Logger.info("LiveSmallProgramWebViewActivity  mGameHalfUrl = " + gameHalfUrl);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the activity only when the WebView
        // has no history left.
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    public void onEventMainThread(WebRefreshEvent event) {

        reloadWebView();
    }


    /**
     * Shows the wrapper's progress indicator first, then reloads whatever page is currently shown.
     */
    private void reloadWebView() {
        if (liveWebView != null) {
            liveWebView.showProgress();

        }
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Loads the start URL, including any signed suffix, instead of stepping back through history.
     */
    public void onEventMainThread(WebHomePageEvent event) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Unlike the system back key, this calls finish directly once no page history is left.
     */
    public void onEventMainThread(WebBackEvent event) {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    public void onEventMainThread(PayInfoBean paySdkEvent) {
        startPay(paySdkEvent.paySdkModel);
    }

    /**
     * The type alipay is matched ignoring case, while wxpay must match exactly; an empty or
     * unknown type starts nothing, and both launchers report through payCallback.
     */
    public void startPay(PaySdkModel paySdkModel) {
        String paySdkType = paySdkModel.getPay_sdk_type();
        if (!TextUtils.isEmpty(paySdkType)) {
            if ("alipay".equalsIgnoreCase(paySdkType)) {
                PaymentLauncher.payByAlipay(paySdkModel, this, payCallback);
            } else if ("wxpay".equals(paySdkType)) {
                PaymentLauncher.payByWxpay(paySdkModel, this, payCallback);
            }
        }
    }

    /**
     * Maps result codes onto payCallback: 0 is success, -1 is fail and -2 is cancel; any other
     * code is ignored.
     */
    public void onEventMainThread(PayResultEvent event) {
        switch (event.code) {
            case 0:
                payCallback.onSuccess();
                break;
            case -1:
                payCallback.onFail();
                break;
            case -2:
                payCallback.onCancel();
                break;
        }
    }

    /**
     * Each outcome calls the page function js_pay_sdk with a status: 1 success, 2 dealing, 3 fail,
     * 4 cancel, 5 network error, 6 other; runOnUiThread runs the call on the UI thread, which
     * WebView requires, whichever thread invokes the callback.
     */
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void onSuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.callJsFunction("js_pay_sdk", 1);
                    }
                }
            });
        }

        @Override
        public void onDealing() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.callJsFunction("js_pay_sdk", 2);
                    }
                }
            });
        }

        @Override
        public void onFail() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.callJsFunction("js_pay_sdk", 3);
                    }
                }
            });
        }

        @Override
        public void onCancel() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.callJsFunction("js_pay_sdk", 4);
                    }
                }
            });
        }

        @Override
        public void onNetworkError() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.callJsFunction("js_pay_sdk", 5);
                    }
                }
            });
        }

        @Override
        public void onOther() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.callJsFunction("js_pay_sdk", 6);
                    }
                }
            });
        }
    };
}
