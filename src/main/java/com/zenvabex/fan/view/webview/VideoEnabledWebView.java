package com.zenvabex.fan.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.zenvabex.fan.bridge.BaseWebBridge;

/**
 * Web view for pages that play video (fullscreen through VideoWebChromeClient) and talk to the app
 * through a JS bridge.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
        init();
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    /**
     * The bridge is reachable from the page as window.app.
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJsBridge(BaseWebBridge bridge) {
        if (bridge != null) {
            addJavascriptInterface(bridge, "app");
        }
    }

    /**
     * Calls the page's global function with the arguments written as JSON, e.g.
     * callJsFunction("js_pay_sdk", 1) runs js_pay_sdk(1).
     */
    public void callJsFunction(String function, Object... args) {
        StringBuilder js = new StringBuilder(function).append('(');
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    js.append(',');
                }
                js.append(JSON.toJSONString(args[i]));
            }
        }
        js.append(')');
        evaluateJavascript(js.toString(), null);
    }
}
