/*
 * Hosts a web page that can play video full screen and hands payment links to outside apps.
 * Construction inflates the layout, binds the normal and video containers, progress bar, web view
 * and small-program view, then sets up the web view with a progress bar that hides at 100 percent,
 * a JS bridge, a chrome client given both containers, and a client that takes over link handling.
 * Window flag changes and app launches go through the activity given to setWebActivity, which is
 * cleared when the view leaves the window. onPause, onResume and destroyWebView pass straight
 * through to the web view.
 */
package com.zenvabex.fan.appview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.galvator.lib.dialog.IConfirmDialog;
import cn.galvator.lib.dialog.base.LibDialog;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.bean.FlagBean;
import com.zenvabex.fan.bridge.BaseWebBridge;
import com.zenvabex.fan.dialog.option.AppDialog;
import com.zenvabex.fan.view.webview.VideoEnabledWebView;
import com.zenvabex.fan.view.webview.VideoWebChromeClient;

/**
 * WebView内置视频播放
 */
public class LiveVideoWebView extends BaseAppView {

    protected VideoEnabledWebView webView;
    private RelativeLayout normalContainer;
    private ProgressBar progressBar;
    private RelativeLayout videoContainer;
    private VideoWebChromeClient chromeClient;
    private String url;
    private LiveSmallProgramView smallProgramView;
    /**
     * Set by setWebActivity and cleared in onDetachedFromWindow; the fullscreen callback does
     * nothing while it is null.
     */
    private Activity activity;

    public LiveVideoWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LiveVideoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveVideoWebView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.view_video_web_view);
        normalContainer = (RelativeLayout) findViewById(R.id.rl_webview);
        videoContainer = (RelativeLayout) findViewById(R.id.rl_video);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        webView = (VideoEnabledWebView) findViewById(R.id.webview);
        smallProgramView = (LiveSmallProgramView) findViewById(R.id.view_small_program);
        setupWebView();
    }

    public void setRotation(boolean isL){
        // Always makes the small-program view visible before passing the orientation flag on.
        ViewUtils.setVisible(smallProgramView,true);
        smallProgramView.setRotation(isL);
    }
    public void setUrl(String url) {
        this.url = url;
        // The progress bar shows again for each load and hides once the chrome client reports 100.
        showProgress();
        webView.loadUrl(url);
    }

    public void clearCache(){
        // Clears cached resources, disk files included, and puts the cache mode back to the
        // default.
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    public String getUrl() {
        return url;
    }

    private void setupWebView() {
        showProgress();
        // onProgressChanged is overridden without calling super, so the only progress handling is
        // hiding the bar once progress reaches 100.
        chromeClient = new VideoWebChromeClient(normalContainer, videoContainer, null, webView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    ViewUtils.makeGone(progressBar);
                }
            }
        };
        // The bridge gets the activity from getActivity at setup time, which is separate from the
        // field set by setWebActivity.
        webView.addJsBridge(new BaseWebBridge(getActivity()));
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new PayUrlWebViewClient());
        chromeClient.setFullscreenCallback(new VideoWebChromeClient.FullscreenCallback() {

            @Override
            public void onFullscreenChanged(final boolean isFullscreen) {
                // Fullscreen changes before setWebActivity or after detach change no window flags.
                if (activity == null) {
                    return;
                }
                WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                if (isFullscreen) {
                    // Entering full screen hides the status bar and keeps the screen on; leaving
                    // clears just these two bits with AND-NOT, so the other window flags survive.
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    activity.getWindow().setAttributes(attrs);
                    // SYSTEM_UI_FLAG_LOW_PROFILE exists from API 14, hence the guard; it dims the
                    // system bars while video is full screen.
                    if (Build.VERSION.SDK_INT >= 14) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    activity.getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= 14) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });

    }

    public void setWebActivity(Activity activity) {
        this.activity = activity;
    }


    public VideoEnabledWebView getWebView() {
        if (webView != null) {
            return webView;
        } else {
            return null;
        }
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void destroyWebView() {
        // Loading stops, children are removed, then the view is destroyed; after destroy the web
        // view must not be used, so onPause and onResume must not follow.
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }

    public void showProgress() {
        ViewUtils.show(progressBar);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        activity = null;
    }


    /**
     * 页面手机翻转屏幕
     */
    public void onEventMainThread(FlagBean event) {
        // Forwards the event's flag to setRotation, which also shows the small-program view.
        setRotation(event.getFlag());

    }

    /**
     * 微信、支付宝支付链接
     */
    private class PayUrlWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every branch returns true, so the web view never loads a URL by itself: pay schemes
            // go to outside apps, http and https are loaded into this same view, and any other
            // scheme is dropped. App launches use the activity from setWebActivity, so it must be
            // set before a pay link is reached.
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
                return true;
            } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                // If no app handles the alipay link, startActivity throws and a dialog offers to
                // open a fixed web address instead; cancel just dismisses it.
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    AppDialog appDialog = new AppDialog(activity);
                    appDialog.setTextContent("未检测到支付宝客户端，请安装后重试。");
                    appDialog.setCallback(new IConfirmDialog.Callback() {
                        @Override
                        public void onClickCancel(View v, LibDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onClickConfirm(View v, LibDialog dialog) {
                            Uri alipayUrl = Uri.parse("https://d.alipay.com");
                            activity.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                            dialog.dismiss();
                        }
                    });
                }
                return true;
            } else if (url.startsWith("http") || url.startsWith("https")) {
                view.loadUrl(url);
                return true;
            }
            return true;
        }
    }

}
