/*
 * Shows an HTML live message in a transparent WebView and routes every link tap by domain. At bind
 * time it reads the film, game and mini-program domain lists from the cached init data and
 * captures them in a new WebViewClient. dispatchUrl checks the lists in that order and stops at
 * the first match. Film domains open in the app's float window, game domains open there with
 * parameters added, and mini-program domains open through LiveNavigator. Any other link goes to an
 * external browser intent.
 */
package com.zenvabex.fan.live.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvabex.fan.R;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.floatwindow.FloatWindowManager;
import com.zenvabex.fan.manager.InitDataCache;
import com.zenvabex.fan.model.InitActModel;
import com.zenvabex.fan.model.XCXModel;
import com.zenvabex.fan.model.custommsg.CustomMsgLiveWebViewMsg;
import com.zenvabex.fan.model.custommsg.LiveMessage;
import com.zenvabex.fan.navigation.LiveNavigator;
import com.zenvabex.fan.util.BrowserIntents;

import cn.galvator.lib.library.adapter.holder.ItemViewHolder;
import cn.galvator.lib.library.util.CollectionUtils;

import java.util.List;

public class WebViewHolder extends ItemViewHolder<LiveMessage> {

    /**
     * The holder keeps one WebView and loads new HTML into it on every bind.
     */
    private WebView webView;

    public WebViewHolder(View itemView) {
        super(itemView);
        webView = (WebView) findView(R.id.view_web);
    }

    @Override
    public void onBindData(int position, LiveMessage msg) {
        CustomMsgLiveWebViewMsg webViewMsg = msg.getCustomMsgLiveWebViewMsg();
        // When init data is absent, all three lists stay null and every link falls through to the
        // external browser.
        InitActModel initData = InitDataCache.getInitData();
        List<String> filmDomains = null;
        List<String> gameDomains = null;
        List<XCXModel> xcxDomains = null;
        if(initData != null){
            filmDomains = initData.getFilm_domain();
            gameDomains = initData.getGame_domain();
            //小程序列表
            xcxDomains = initData.getXcx_domain();
        }
        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        // The description is loaded as an HTML string in UTF-8 with a null base URL, so the
        // content comes from memory and is not fetched.
        webView.loadDataWithBaseURL(null, webViewMsg.getDesc(),"text/html", "utf-8", null);
        // Returning true consumes the long press, so the WebView takes no default long-press
        // action.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // These are final copies because the anonymous WebViewClient below captures them.
        final List<String> finalFilmDomains = filmDomains;
        final List<String> finalGameDomains = gameDomains;
        final List<XCXModel> finalXcxDomains = xcxDomains;
        // Both overloads return true, so the WebView never navigates by itself and every tap goes
        // through dispatchUrl. Older platform versions call the String overload and newer ones
        // call the WebResourceRequest overload.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                dispatchUrl(finalFilmDomains,finalGameDomains,finalXcxDomains,url);
                return true;
            }

            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                dispatchUrl(finalFilmDomains,finalGameDomains,finalXcxDomains,url);
                return true;
            }
        });
    }

    /**
     * 打开链接
     * @param filmDomains
     * @param gameDomains
     * @param xcxDomains
     * @param url
     */
    private void dispatchUrl(List<String> filmDomains, List<String> gameDomains, List<XCXModel> xcxDomains, String url){
        //影视域名
        boolean shouldOverride = false;
        if (!CollectionUtils.isEmpty(filmDomains)) {
            for (String fileDomain : filmDomains) {
                if(TextUtils.isEmpty(fileDomain))
                    continue;
                if (fileDomain.startsWith("http://")) {
                    String tempDomain = fileDomain.substring(7, fileDomain.length());
                    if (url.contains(tempDomain)) {
                        openInApp(fileDomain);
                        shouldOverride = true;
                        break;
                    }
                } else if (fileDomain.startsWith("https://")) {
                    String tempDomain = fileDomain.substring(8, fileDomain.length());
                    if (url.contains(tempDomain)) {
                        openInApp(fileDomain);
                        shouldOverride = true;
                        break;
                    }
                }
            }
        }
        //游戏域名
        if (!shouldOverride && !CollectionUtils.isEmpty(gameDomains)) {
            for (String gameDomain : gameDomains) {
                if(TextUtils.isEmpty(gameDomain))
                    continue;
                if (gameDomain.startsWith("http://")) {
                    String tempDomain = gameDomain.substring(7, gameDomain.length());
                    if (url.contains(tempDomain)) {
                        openInBrowser(gameDomain);
                        shouldOverride = true;
                        break;
                    }
                } else if (gameDomain.startsWith("https://")) {
                    String tempDomain = gameDomain.substring(8, gameDomain.length());
                    if (url.contains(tempDomain)) {
                        openInBrowser(gameDomain);
                        shouldOverride = true;
                        break;
                    }
                }
            }
        }
        //小程序
        if (!shouldOverride && !CollectionUtils.isEmpty(xcxDomains)) {
            for (XCXModel xcxModel : xcxDomains) {
                // Entries with an empty URL are skipped, as blank strings are in the lists above.
                String domain = xcxModel.getUrl();
                if(TextUtils.isEmpty(domain))
                    continue;
                if (domain.startsWith("http://")) {
                    String tempDomain = domain.substring(7, domain.length());
                    if (url.contains(tempDomain)) {
                        // Opens the configured domain together with that entry's full-screen flag
                        // and montage value.
                        LiveNavigator.openSmallProgramWebView(getAdapter().getActivity(), domain, xcxModel.getIsFullScreen(), xcxModel.getMontage());
                        shouldOverride = true;
                        break;
                    }
                } else if (domain.startsWith("https://")) {
                    String tempDomain = domain.substring(8, domain.length());
                    if (url.contains(tempDomain)) {
                        LiveNavigator.openSmallProgramWebView(getAdapter().getActivity(), domain, xcxModel.getIsFullScreen(), xcxModel.getMontage());
                        shouldOverride = true;
                        break;
                    }
                }
            }
        }
        // Only a URL that matched no list reaches the external browser, and it opens the exact
        // tapped URL.
        if (!shouldOverride) {
            startBrowserActivity(url);
        }
    }

    /**
     * 在应用内打开
     * @param url
     */
    private void openInApp(String url) {
        // The URL is set on the FloatWindowManager singleton before the window is shown, and the
        // window uses the application context, not the row's activity.
        getJumpHelper().setUrl(url);
        getJumpHelper().showFloatWindow(App.getInstance().getApplicationContext());
    }

    /**
     * 带参数在悬浮窗中打开
     * @param url
     */
    private void openInBrowser(String url) {
        // The only difference from openInApp is the call to setUrlWithParams.
        getJumpHelper().setUrlWithParams(url);
        getJumpHelper().showFloatWindow(App.getInstance().getApplicationContext());
    }

    /**
     * 通过所有手机自带的浏览器打开
     * @param url
     */
    private void startBrowserActivity(String url) {
        Intent intent = BrowserIntents.createIntent(url);
        // The browser intent is started from the adapter's activity.
        getAdapter().getActivity().startActivity(intent);
    }

    private FloatWindowManager getJumpHelper(){
        return FloatWindowManager.getInstance();
    }
}
