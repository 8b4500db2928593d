/*
 * Shows a web page from the "extra_url" extra in a LiveH5WebView, with an optional title bar. The
 * URL is loaded after a short delay, optionally passed through SessionKeyManager.mapUrlHost, and a
 * progress dialog stays up until the view reports the page finished. The title comes from the
 * page, unless a "title_text" extra overrides it. The title-bar back view closes the screen
 * instead of going back when the current page is the first loaded URL or the network error page.
 */
package com.zenvabex.fan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.OnKeyboardChangeListener;
import app.ui.SoftKeyboardWatcher;

import cf.ipig.api.SessionKeyManager;

import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.LiveH5WebView;
import com.zenvabex.fan.appview.WebPageListener;
import com.zenvabex.fan.bean.AppEvent;

/**
 * @des H5的webView浏览器
 */
public class LiveH5WebViewActivity extends BaseActivity implements WebPageListener, OnKeyboardChangeListener {
    /**
     * Protected so subclasses can reach the view.
     */
    protected LiveH5WebView webView;
    private RelativeLayout titleBar;
    private TextView titleView;
    private TextView finishView;
    private FrameLayout webContainer;
    private View backView;
    private String url;
    private boolean showTitle;
    /**
     * Compared in onClick, so back from this asset page closes the screen.
     */
    private final String errorUrl = "file:///android_asset/error_network.html";
    /**
     * Holds the URL as actually loaded, after any host mapping, for the back check in onClick.
     */
    private String loadedUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_h5web_view);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title);
        backView = findViewById(R.id.view_back);
        finishView = (TextView) findViewById(R.id.tv_finish);
        titleView = (TextView) findViewById(R.id.tv_title);
        webContainer = (FrameLayout) findViewById(R.id.cus_webview);
        initWebView();
    }

    protected void initWebView() {
        SoftKeyboardWatcher.assist(this);
        webView = new LiveH5WebView(this);
        ViewUtils.showOnlyChild(webContainer, webView);
        // Dismissed only in onPageFinished.
        showProgressDialog("加载中...");
        loadUrl();
        bindListeners();
    }

    private void loadUrl() {

        url = getIntent().getStringExtra("extra_url");
        showTitle = getIntent().getBooleanExtra("extra_is_show_title", true);

        if (!showTitle) {
            ViewUtils.makeGone(titleBar);
        }
        // The URL is mapped inside the 50 ms delayed task, so loadedUrl matches what was loaded.
        // Mapping runs unless "is_through_dun" is passed as false.
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getIntent().getBooleanExtra("is_through_dun", true)) {
                    url = SessionKeyManager.mapUrlHost(url);
                }
                webView.loadUrl(url);
                loadedUrl = url;
            }
        }, 50);
    }


    @Override
    public void onKeyboardChanged(int w, int h) {

    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        dismissProgressDialog();
        // After 300 ms the page title is shown first, then replaced by a non-empty "title_text"
        // extra.
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleView.setText(view.getTitle());
                String titleText = getIntent().getStringExtra("title_text");
                if (!TextUtils.isEmpty(titleText)) {
                    titleView.setText(titleText);
                }
            }
        }, 300);
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        finishView.setOnClickListener(this);
        webView.setOnPageFinishedListener(this);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key uses only WebView history; force_close and loadedUrl apply only to
        // the title-bar back view.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == backView) {
            // With "force_close" true, the back view closes at once, whatever the history.
            if (getIntent().getBooleanExtra("force_close", false)) {
                finish();
                return;
            }

            if (webView.canGoBack()) {
                // E.g. after loading A and following a link to B, back at B goes to A. At A, or on
                // the error page, the screen closes even if history remains.
                if (webView.getUrl().equals(loadedUrl) || webView.getUrl().equals(errorUrl)) {
                    finish();
                } else {
                    webView.goBack();
                }
            } else {
                finish();
            }
        } else if (v == finishView) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes only to the web view; super is not called.
        webView.onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    public void onEventMainThread(AppEvent event) {
    }
}
