package com.zenvabex.fan.appview.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cf.ipig.api.SessionKeyManager;

import com.zenvabex.fan.appview.BaseAppView;
import com.zenvabex.fan.appview.LiveH5WebView;
import com.zenvabex.fan.model.XIMSessionKeyDataModel;

/**
 * 动态页：网页版的动态首页（会话密钥数据里的 blog 地址），也可以打开横幅给的地址
 */
public class LiveMainBlogView extends BaseAppView {

    private LiveH5WebView h5WebView;
    /**
     * The page shown; null until the session key data gives the blog address.
     */
    private String url;

    public LiveMainBlogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LiveMainBlogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveMainBlogView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        h5WebView = new LiveH5WebView(getContext());
        addView(h5WebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        url = getBlogUrl();
        if (url != null) {
            h5WebView.loadUrl(url);
        }
    }

    private String getBlogUrl() {
        XIMSessionKeyDataModel data = SessionKeyManager.getSessionKeyData();
        return data == null ? null : data.getBlog_full_url();
    }

    /**
     * Runs each time the tab is shown: a page that has finished loading is loaded again; one that
     * is still loading is left alone.
     */
    public void loadData() {
        if (url == null) {
            url = getBlogUrl();
            if (url != null) {
                h5WebView.loadUrl(url);
            }
            return;
        }
        if (h5WebView.isPageFinished()) {
            h5WebView.loadUrl(url);
        }
    }

    /**
     * Shows the given address instead of the blog home page.
     */
    public void openUrl(String url) {
        if (url == null) {
            return;
        }
        this.url = url;
        h5WebView.loadUrl(url);
    }

    /**
     * Opens the blog page with the given index, passed to the page as its page parameter.
     */
    public void selectPage(int page) {
        String blogUrl = getBlogUrl();
        if (blogUrl == null) {
            return;
        }
        openUrl(blogUrl + "&page=" + page);
    }
}
