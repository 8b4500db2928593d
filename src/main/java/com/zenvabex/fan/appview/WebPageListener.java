package com.zenvabex.fan.appview;

import android.webkit.WebView;

/**
 * 网页加载页面状态监听
 */
public interface WebPageListener {
    /**
     * web页面加载完成的回调
     */
    void onPageFinished(WebView view, String url);
}
