/*
 * Full-screen host for the video web view held by FloatWindowManager. The view is taken from the
 * manager and added to this screen's container; its inner web view and URL are kept for
 * navigation. Back presses and WebBackEvent go back in web history while it can. Otherwise they
 * mark the manager as launching, pause the video view and close the screen. Refresh, home-page and
 * close events arrive as onEventMainThread methods.
 */
package com.zenvabex.fan.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.LiveVideoWebView;
import com.zenvabex.fan.bean.WebCloseEvent;
import com.zenvabex.fan.bean.WebHomePageEvent;
import com.zenvabex.fan.bean.WebRefreshEvent;
import com.zenvabex.fan.bean.WebBackEvent;
import com.zenvabex.fan.floatwindow.FloatWindowManager;
import com.zenvabex.fan.view.webview.VideoEnabledWebView;

public class LiveVideoWebViewActivity extends BaseActivity{

	private FrameLayout containerLayout;
	
	private LiveVideoWebView videoView;
	
	private String url;
	
	private VideoEnabledWebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_live_video_web_view);
		
		containerLayout = (FrameLayout)findViewById(R.id.fl_content);
		// The manager may have no video view, in which case webView and url stay null and every
		// handler below does nothing.
		videoView = getPlayerManager().getVideoWebView();
		if (videoView != null) {
			videoView.setWebActivity(this);
			webView = videoView.getWebView();
			// Captures the URL once, at creation; WebHomePageEvent always reloads this value, not
			// the web view's current page.
			url = videoView.getUrl();
			ViewUtils.addChild(containerLayout, videoView);
		}
	}
	
	private FloatWindowManager getPlayerManager(){
		return FloatWindowManager.getInstance();
	}
	
	@Override
	public void onBackPressed() {
		// If there is no web view, the press is swallowed and super.onBackPressed is not called.
		if(webView != null){   
			if(webView.canGoBack()){   
	             webView.goBack();   
	             return;   
	         } else {
	        	 getPlayerManager().setLaunching(true);
	        	 getPlayerManager().pauseVideoWebView();
	        	 super.onBackPressed();
	         }
		}
	}
	
	public void onEventMainThread(WebRefreshEvent event){
		refreshContent();
	}
	
	private void refreshContent(){
		if (videoView != null) {
			// Shows the video view's progress before reloading, so the reload has a visible
			// loading state.
			videoView.showProgress();
		}
		if (webView != null) {
			webView.reload();
		}
	}
	
	public void onEventMainThread(final WebHomePageEvent event) {
		if (webView != null) {
			webView.loadUrl(url);
		}
	}
	
	public void onEventMainThread(WebCloseEvent event){
		finish();
	}
	
	/**
	 * 后退
	 */
	public void onEventMainThread(WebBackEvent event){
		if(webView != null){   
			if(webView.canGoBack()){   
	             webView.goBack();   
	             return;   
	         } else {
	        	 // Same exit steps as onBackPressed, but this ends with finish() instead of the
	        	 // default back handling.
	        	 getPlayerManager().setLaunching(true);
	        	 getPlayerManager().pauseVideoWebView();
	        	 finish();
	         }
		}
	}
}
