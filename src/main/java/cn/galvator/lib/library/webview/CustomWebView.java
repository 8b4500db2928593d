package cn.galvator.lib.library.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import wendu.dsbridge.DWebView;

/**
 * DSBridge web view with pages kept inside it and helpers to register bridge objects, load pages
 * and run scripts. Pages reach an object added under a name through dsBridge.call("name.method"),
 * the JS handler through dsBridge.call("method").
 */
public class CustomWebView extends DWebView {

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClientBase());
        setWebChromeClient(new WebChromeClientBase());
    }

    /**
     * Registers a bridge object under the namespace name.
     */
    public void addJsInterface(Object object, String name) {
        if (object != null && !TextUtils.isEmpty(name)) {
            addJavascriptObject(object, name);
        }
    }

    /**
     * Registers the bridge object of the default namespace, replacing the previous one.
     */
    public void setJsHandler(Object handler) {
        removeJavascriptObject(null);
        if (handler != null) {
            addJavascriptObject(handler, null);
        }
    }

    public void setWebChromeClientListener(WebChromeClientProxy proxy) {
        setWebChromeClient(proxy == null ? new WebChromeClientBase() : proxy);
    }

    /**
     * Loads url; an empty url is ignored.
     */
    public void loadPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    /**
     * Runs a script in the current page.
     */
    public void loadJs(String js) {
        if (!TextUtils.isEmpty(js)) {
            evaluateJavascript(js, null);
        }
    }
}
