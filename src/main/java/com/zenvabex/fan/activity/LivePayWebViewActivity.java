/*
 * Opens the page from the "extra_url" extra in a custom web view under a fixed title, with a
 * BaseWebBridge as its JavaScript handler. When the activity is destroyed, a RechargeRefreshEvent
 * is posted on the default EventBus, whatever happened on the page.
 */
package com.zenvabex.fan.activity;

import android.os.Bundle;

import cn.galvator.lib.library.webview.CustomWebView;
import cn.galvator.lib.library.webview.WebChromeClientProxy;

import com.zenvabex.fan.R;
import com.zenvabex.fan.bean.RechargeRefreshEvent;
import com.zenvabex.fan.bridge.BaseWebBridge;

import de.greenrobot.event.EventBus;

/**
 * 在线支付
 */
public class LivePayWebViewActivity extends BaseTitleActivity{
    private CustomWebView webView;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_pay_web);
        webView = (CustomWebView) findViewById(R.id.cus_webview);
        initViews();
        readUrlExtra();
    }

    private void initViews() {
        setupTitle();
        // The url field must be filled before loadWebPage runs, since loadPage reads it.
        readUrlExtra();
        loadWebPage();
    }

    private void setupTitle(){
        titleView.setTitleText("详情");
    }

    private void readUrlExtra() {
        url = getIntent().getStringExtra("extra_url");
    }

    private void loadWebPage(){
        BaseWebBridge baseBridge = new BaseWebBridge(this);
        webView.setJsHandler(baseBridge);
        webView.setWebChromeClientListener(new WebChromeClientProxy());
        webView.loadPage(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The event is posted on every destroy, so subscribers learn the page closed even if no
        // payment finished.
        EventBus.getDefault().post(new RechargeRefreshEvent());
    }

}
