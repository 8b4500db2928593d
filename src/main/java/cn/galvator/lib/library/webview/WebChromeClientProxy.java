package cn.galvator.lib.library.webview;

import android.webkit.WebView;

/**
 * Chrome client given to {@link CustomWebView#setWebChromeClientListener}: it keeps the page title
 * and load progress of the web view it serves.
 */
public class WebChromeClientProxy extends WebChromeClientBase {

    private String title;
    private int progress;

    @Override
    public void onReceivedTitle(WebView view, String title) {
        this.title = title;
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        this.progress = newProgress;
        super.onProgressChanged(view, newProgress);
    }

    public String getTitle() {
        return title;
    }

    public int getProgress() {
        return progress;
    }
}
