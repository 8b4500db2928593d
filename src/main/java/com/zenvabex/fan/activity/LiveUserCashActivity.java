/*
 * Hosts an in-app web page in a full-screen activity: the target address comes from the launching
 * intent, is passed through SessionKeyManager.mapUrlHost and is loaded into a LiveH5WebView a
 * short moment after setup. When the page finishes loading, the loading dialog closes and the
 * title bar shows either the page title or a caption supplied with the intent. The back arrow and
 * the system back key walk the web history, but the arrow closes the screen once the first loaded
 * page or the network error page is reached. A title-bar button opens the recharge-log address in
 * a separate web activity, polling until AppApi has that address.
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

import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.LiveH5WebView;
import com.zenvabex.fan.appview.WebPageListener;
import com.zenvabex.fan.bean.EventBean;
import cf.ipig.app.AppApi;
import cf.ipig.api.SessionKeyManager;

import app.ui.OnKeyboardChangeListener;
import app.ui.SoftKeyboardWatcher;

public class LiveUserCashActivity extends BaseActivity implements WebPageListener, OnKeyboardChangeListener {
    protected LiveH5WebView webView;
    private RelativeLayout titleBar;
    private View backView;
    private TextView finishView;
    private TextView titleView;
    private TextView rechargeLogView;
    private FrameLayout webContainer;
    private String url;
    private boolean showTitle;
    /**
     * Compared against the current page in the back-arrow handler, so landing on this error asset
     * closes the screen instead of stepping back through history.
     */
    private final String errorPageUrl = "file:///android_asset/error_network.html";
    /**
     * Stays empty until the delayed load in initData runs, so a back-arrow tap before then cannot
     * match the start page.
     */
    private String initialUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_cash_web_view);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title);
        backView = findViewById(R.id.view_back);
        finishView = (TextView) findViewById(R.id.tv_finish);
        titleView = (TextView) findViewById(R.id.tv_title);
        webContainer = (FrameLayout) findViewById(R.id.cus_webview);
        rechargeLogView = (TextView) findViewById(R.id.tv_recharge_log);
        initViews();
    }

    protected void initViews() {
        SoftKeyboardWatcher.assist(this);
        webView = new LiveH5WebView(this);
        ViewUtils.showOnlyChild(webContainer, webView);
        showProgressDialog("加载中...");
        initData();
        bindListeners();
    }

    private void initData() {
        url = getIntent().getStringExtra("extra_url");
        showTitle = getIntent().getBooleanExtra("extra_is_show_title", true);
        if (!showTitle) {
            ViewUtils.makeGone(titleBar);
        }
        // Recording initialUrl only after loadUrl means it holds the host-mapped form of the
        // extra, which is what getUrl is later compared with.
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                url = SessionKeyManager.mapUrlHost(url);
                webView.loadUrl(url);
                initialUrl = url;
            }
        }, 50);
    }

    @Override
    public void onPageFinished(final WebView webView, String url) {
        // 延迟300ms再获取标题
        dismissProgressDialog();
        // A non-empty title_text extra overwrites the page title set just before it, so callers
        // can pin a fixed caption.
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleView.setText(webView.getTitle());
                String title = getIntent().getStringExtra("title_text");
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }
        }, 300);

    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        finishView.setOnClickListener(this);
        webView.setOnPageFinishedListener(this);
        rechargeLogView.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Goes back through web history first and leaves the activity only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onKeyboardChanged(int keyboardHeight, int visibleHeight) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == backView) {
            // With force_close set the arrow always finishes, skipping any web history.
            if (getIntent().getBooleanExtra("force_close", false)) {
                //强制关闭当前页面
                finish();
            } else {
                if (webView.canGoBack()) {
                    // For example, if initialUrl is the mapped start page and the user is still on
                    // it after a redirect added history, tapping the arrow finishes rather than
                    // returning to the redirecting entry.
                    if (webView.getUrl().equals(initialUrl) || webView.getUrl().equals(errorPageUrl)) {
                        finish();
                    } else {
                        webView.goBack();
                    }
                } else {
                    finish();
                }
            }
        } else if (v == finishView) {
            finish();
        } else if (v == rechargeLogView) {
            openRechargeLog();
        }
    }

    /**
     * On success it starts LiveH5WebViewActivity with the title shown and closes the loading
     * dialog raised by a retry.
     */
    private void openRechargeLog() {
        String urlRcg = AppApi.getInstance().getRechargeLogUrl();
        if (!TextUtils.isEmpty(urlRcg)) {
            Intent intent = new Intent(getActivity(), LiveH5WebViewActivity.class);
            intent.putExtra("extra_is_show_title", true);
            intent.putExtra("extra_url", urlRcg);
            intent.putExtra("title_text", "充提记录");
            getActivity().startActivity(intent);
            dismissProgressDialog();
        } else {
            // 地址尚未就绪，1秒后重试
            MainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog("加载中...");
                    openRechargeLog();
                }
            }, 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from activities the page launched are handed to the web view.
        webView.onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    public void onEventMainThread(EventBean event) {

    }
}
