/*
 * Shows a notice: the title goes into a TextView and the description is rendered as HTML in a
 * WebView. Every link tapped in the WebView is intercepted and routed by handleUrl. It checks the
 * H5 list first, then the native list, then the mini-program entries, and falls back to a browser
 * intent. H5 and native matches open in the FloatWindowManager floating window, and mini-program
 * matches open through LiveNavigator. When the dialog leaves the window and the owner activity is
 * not finishing, the NoticeDismissListener is notified.
 */
package com.zenvabex.fan.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.floatwindow.FloatWindowManager;
import com.zenvabex.fan.model.NoticeModel;
import com.zenvabex.fan.model.XCXModel;
import com.zenvabex.fan.navigation.LiveNavigator;
import com.zenvabex.fan.util.BrowserIntents;

import cn.galvator.lib.dialog.base.LibDialog;
import cn.galvator.lib.library.util.CollectionUtils;

import java.util.List;

public class LiveNoticeDialog extends LibDialog {

    private TextView mTvContent;
    private TextView mTvNoticeTitle;
    private Button mBtnKnow;

    private NoticeDismissListener mNoticeDismissListener;
    private WebView webView;

    public LiveNoticeDialog(Activity ownerActivity) {
        super(ownerActivity);
        initView();
    }

    public void setDismissListener(NoticeDismissListener noticeDismissListener) {
        mNoticeDismissListener = noticeDismissListener;
    }

    private void initView() {
        setContentView(R.layout.dialog_live_notice);
        mTvNoticeTitle = (TextView) findViewById(R.id.tv_notice_title);
        webView = (WebView) findViewById(R.id.view_web);
        mTvContent = (TextView) findViewById(R.id.tv_notice_content);
        mBtnKnow = (Button) findViewById(R.id.btn_know);
        mBtnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 公告
     */
    public void showNotice(NoticeModel noticeModel, List<String> liveH5Url, List<String> liveNativeUrl,List<XCXModel> miniPrograms) {
        // The three lists are captured by the WebViewClient set below, so later taps are routed
        // against the lists from the latest call. A null noticeModel throws here.
        mTvNoticeTitle.setText(noticeModel.getTitle());
        //处理h5 富文本
        String desc = noticeModel.getDesc();
        // The description is loaded as HTML text in UTF-8 with no base URL and no history URL.
        webView.loadDataWithBaseURL(null, desc, "text/html", "utf-8", null);
        // Returning true consumes the long press, so the WebView starts no text selection or
        // context menu.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            // Both overloads are overridden: the WebResourceRequest form is used on newer API
            // levels and the String form on older ones. Each returns true, so the WebView never
            // navigates away from the notice content.
            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                handleUrl(liveH5Url, liveNativeUrl, miniPrograms, url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                handleUrl(liveH5Url, liveNativeUrl, miniPrograms, url);
                return true;
            }
        });
    }

    private void handleUrl(List<String> liveH5Url, List<String> liveNativeUrl, List<XCXModel> miniPrograms, String url) {
        boolean h5Handled = false;
        if (!CollectionUtils.isEmpty(liveH5Url)) {
            for (String h5Url : liveH5Url) {
                String targetUrl;
                if (TextUtils.isEmpty(h5Url)) {
                    continue;
                }
                if (h5Url.startsWith("http://")) {
                    targetUrl = h5Url.substring(7, h5Url.length());
                    if (!url.contains(targetUrl)) {
                        continue;
                    }
                    // Opens the configured URL, not the tapped one, so any query parameters on the
                    // tapped link are dropped.
                    openH5Page(h5Url);
                } else if (h5Url.startsWith("https://")) {
                    targetUrl = h5Url.substring(8, h5Url.length());
                    if (!url.contains(targetUrl)) {
                        continue;
                    }
                    openH5Page(h5Url);
                } else {
                    continue;
                }
                h5Handled = true;
                break;
            }
        }

        boolean nativeHandled = false;
        if (!h5Handled && !CollectionUtils.isEmpty(liveNativeUrl)) {
            for (String nativeUrl : liveNativeUrl) {
                String targetUrl;
                if (TextUtils.isEmpty(nativeUrl)) {
                    continue;
                }
                if (nativeUrl.startsWith("http://")) {
                    targetUrl = nativeUrl.substring(7, nativeUrl.length());
                    if (!url.contains(targetUrl)) {
                        continue;
                    }
                    openNativePage(nativeUrl);
                } else if (nativeUrl.startsWith("https://")) {
                    targetUrl = nativeUrl.substring(8, nativeUrl.length());
                    if (!url.contains(targetUrl)) {
                        continue;
                    }
                    openNativePage(nativeUrl);
                } else {
                    continue;
                }
                nativeHandled = true;
                break;
            }
        }

        boolean miniHandled = false;
        // Mini-programs are checked only when neither the H5 nor the native lists matched.
        if(!h5Handled && !nativeHandled && !CollectionUtils.isEmpty(miniPrograms)){
            for (XCXModel miniProgram : miniPrograms){
                String miniUrl = miniProgram.getUrl();
                String targetUrl = "";
                if (TextUtils.isEmpty(miniUrl)) {
                    continue;
                }
                if (miniUrl.startsWith("http://")) {
                    targetUrl = miniUrl.substring(7, miniUrl.length());
                    if (!url.contains(targetUrl)) {
                        continue;
                    }
                    // Opens the entry's own URL, passing along its getIsFullScreen and getMontage
                    // values.
                    LiveNavigator.openSmallProgramWebView(getOwnerActivity(),  miniUrl, miniProgram.getIsFullScreen(), miniProgram.getMontage());
                }else if (miniUrl.startsWith("https://")) {
                    targetUrl = miniUrl.substring(8, miniUrl.length());
                    if (!url.contains(targetUrl)) {
                        continue;
                    }
                    LiveNavigator.openSmallProgramWebView(getOwnerActivity(),  miniUrl, miniProgram.getIsFullScreen(), miniProgram.getMontage());

                }else{
                    continue;
                }
                miniHandled = true;
                break;
            }
        }

        // With no match in any list, the tapped URL itself is handed to a browser intent.
        if (!h5Handled && !nativeHandled && !miniHandled) {
            openExternalPage(url);
        }
    }

    private void openH5Page(String h5Url) {
        FloatWindowManager pageManger = getPageManager();
        pageManger.setUrl(h5Url);
        // The floating window is shown with the application context rather than the owner
        // activity.
        pageManger.showFloatWindow(App.getInstance().getApplicationContext());
    }

    private void openNativePage(String nativeUrl) {
        FloatWindowManager pageManger = getPageManager();
        pageManger.setUrlWithParams(nativeUrl);
        pageManger.showFloatWindow(App.getInstance().getApplicationContext());
    }

    private void openExternalPage(String url) {
        Intent intent = BrowserIntents.createIntent(url);
        getOwnerActivity().startActivity(intent);
    }

    /**
     * Always returns the singleton, so H5 and native pages share one manager.
     */
    private FloatWindowManager getPageManager() {
        return FloatWindowManager.getInstance();
    }

    /**
     * Runs on every removal from the window, whether from the button, back or another dismiss. The
     * listener is skipped while the owner activity is finishing, so it is not called during
     * teardown.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!getOwnerActivity().isFinishing()) {
            if (mNoticeDismissListener != null) {
                mNoticeDismissListener.onDismiss();
            }
        }
    }

    public interface NoticeDismissListener {
        void onDismiss();
    }
}
