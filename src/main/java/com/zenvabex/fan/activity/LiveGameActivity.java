/*
 * Runs a web game full screen in a WebView created in code, loading the URL from the "extra_url"
 * extra in portrait when "extra_is_hengping" is 0 and landscape otherwise. While open, runLoop
 * sends a heartbeat through AppApi every getInterval milliseconds. finish() is overridden to ask
 * for confirmation, and the real close goes through logoutGame, which calls
 * LiveGameActivity.super.finish() after destroyWebView. The page can also end the game by
 * navigating to close_game.html or by closing its window. Audio focus is taken in onPause and
 * given back in onResume or onDestroy.
 */
package com.zenvabex.fan.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cf.ipig.app.AppApi;
import cf.ipig.api.GameCallback;
import cf.ipig.model.BaseModel;
import cf.ipig.model.LogoutGameModel;

import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.util.ViewUtils;
import cn.pedant.SweetAlert.SweetAlertDialog;

import app.ui.SoftKeyboardWatcher;

import com.zenvabex.fan.R;
import com.zenvabex.fan.util.StatusBarUtils;

public class LiveGameActivity extends LooperActivity {
	/**
	 * Non-null only between onPause and the next onResume or onDestroy, which marks that audio
	 * focus is held.
	 */
	AudioManager audioManager;
	AudioManager.OnAudioFocusChangeListener audioFocusListener;
	private WebView webView;
	private DisplayMetrics dm;
	private Configuration configuration;
	private FrameLayout contentLayout;
	private String gameUrl;
	private LinearLayout closeButton;
	/**
	 * Set by destroyWebView so the several exit paths (onDestroy and both logout callbacks)
	 * destroy the WebView once.
	 */
	private boolean destroyed = false;
	/**
	 * 0 means portrait; any other value means landscape.
	 */
	private int orientation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception from asking for no title is ignored so the rest of the setup still runs.
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception e) {
		}


		int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;

		getWindow().setFlags(flag, flag);

		// setSystemUiVisibility replaces rather than adds flags, so on API 21 and up the call
		// below overwrites this low-profile flag.
		if (Build.VERSION.SDK_INT >= 19) {		//Android 4.4
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LOW_PROFILE
			);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {		//Android 5.0
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			);
			getWindow().setNavigationBarColor(Color.TRANSPARENT);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {		//Android 9.0
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
		}

		orientation = getIntent().getIntExtra("extra_is_hengping", 0);

		if (orientation == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(R.layout.act_live_game);

		configuration = getResources().getConfiguration(); // 获取设置的配置信息
		dm = getResources().getDisplayMetrics(); // 获取屏幕信息
		SoftKeyboardWatcher.assist(this);

		contentLayout = (FrameLayout) findViewById(R.id.fl_content);

		closeButton = (LinearLayout) findViewById(R.id.ll_close);
		closeButton.setOnClickListener(this);
		// In landscape the close button drops its end alignment and is instead aligned to the
		// start edge and centred, with a 10 pixel left margin.
		if (orientation != 0) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
			lp.alignWithParent = true;
			lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
			lp.addRule(RelativeLayout.ALIGN_PARENT_START);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			lp.leftMargin = 10;
			closeButton.setLayoutParams(lp);
		}

		StatusBarUtils.fitStatusBar(closeButton);
		gameUrl = getIntent().getStringExtra("extra_url");
		webView = new WebView(getActivity());
		ViewUtils.addChild(contentLayout, webView);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// 1024 * 1024 * 300 = 314,572,800 bytes, that is 300 MB.
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 300);

		webView.getSettings().setBuiltInZoomControls(true);// 设置显示缩放按钮
		webView.getSettings().setSupportZoom(true);// 支持缩放
		webView.getSettings().setUseWideViewPort(true);// 这个很关键// 这个属性决定了，页面是不是缩放到手机屏幕宽度相同的宽度
		webView.getSettings().setLoadWithOverviewMode(true);//这个属性很关键//这个属性决定了，页面是不是要像pc那样，存在模拟虚拟宽度

		webView.getSettings().setGeolocationEnabled(true);

		// 开启DOM storage API 功能
		webView.getSettings().setDomStorageEnabled(true);
		// 设置获取view的焦点
		webView.requestFocus();
		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webView.loadUrl(gameUrl);

		WebChromeClient xwebclient = new WebChromeClient() {
			@Override
			public void onCloseWindow(WebView window) {
				super.onCloseWindow(window);
				// Closing the window from the page calls the base finish directly, skipping the
				// confirmation dialog and logout.
				LiveGameActivity.super.finish();
			}
		};
		webView.setWebChromeClient(xwebclient);

		WebViewClient xwebviewclient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only the part before the first '?' is tested, e.g. "…/close_game.html?id=1"
				// gives "…/close_game.html" and starts logoutGame(true); every other URL is loaded
				// in this same WebView, and true is returned in both cases.
				String[] urls = url.split("\\?");
				if (urls[0].contains("close_game.html")) {
					logoutGame(true);
				} else {
					view.loadUrl(url);
				}

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);
			}
		};

		webView.setWebViewClient(xwebviewclient);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The immersive flags are set again each time the window regains focus, hiding status and
		// navigation bars.
		if (hasFocus && Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
			);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
	}

	@Override
	protected void runLoop() {
		// Neither callback changes any activity state; the heartbeat is sent on each loop tick.
		AppApi.getInstance().heartbeat(new GameCallback<BaseModel>() {
			@Override
			protected void onError(String msg) {
			}

			@Override
			public void onRawSuccess(String url, BaseModel model) {
				model.isOk();
			}
		});
	}

	@Override
	protected long getInterval() {
		// 300 * 1000 ms = 300,000 ms, i.e. one heartbeat every five minutes.
		return 300 * 1000L;
	}

	@Override
	protected void onPause() {
		// A transient music-stream focus request is made with a listener that ignores every
		// change; onResume and onDestroy give it back.
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
			@Override
			public void onAudioFocusChange(int focusChange) {
				// Ignore
			}
		};
		audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		super.onPause();
		webView.onPause();
	}

	@Override
	public void onResume() {
		// Restores the configuration and display metrics captured in onCreate.
		getResources().updateConfiguration(configuration, dm);
		if (audioManager != null) {
			audioManager.abandonAudioFocus(audioFocusListener);
			audioManager = null;
		}
		super.onResume();
		webView.onResume();
	}

	@Override
	public void onDestroy() {
		if (audioManager != null) {
			audioManager.abandonAudioFocus(audioFocusListener);
			audioManager = null;
		}
		destroyWebView();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_close) {
			finish();
		}

	}

	@Override
	public void onBackPressed() {
		// With no WebView the back press does nothing; otherwise WebView history is used before
		// the normal back handling.
		if (webView != null) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				super.onBackPressed();
			}
		}
	}

	public void destroyWebView() {
		// resumeTimers acts on all WebViews in the process; it runs before stopping and destroying
		// this one.
		if (!destroyed && webView != null) {
			destroyed = true;
			webView.resumeTimers();
			webView.stopLoading();
			webView.destroy();
		}
	}

	@Override
	public void finish() {
		// Every finish() call, the close button included, only shows this dialog; confirming runs
		// logoutGame(false), cancelling just dismisses it.
		new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
				.setTitleText("游戏提示")
				.setContentText("您是否确认退出游戏？")
				.setConfirmText("退出游戏")
				.setCancelText("继续游戏")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						LiveGameActivity.this.logoutGame(false);
						sDialog.dismissWithAnimation();
					}
				})
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismissWithAnimation();
					}
				})
				.show();

	}

	/**
	 * close is true when the page itself asked to close. Then onStart closes the activity
	 * whatever the result. With close false, any success closes it, while an error only shows a
	 * toast and the game stays open.
	 */
	private void logoutGame(final boolean close) {
		showProgressDialog("正在退出游戏...");
		AppApi.getInstance().logoutGame(new GameCallback<LogoutGameModel>() {
			@Override
			protected void onError(String msg) {
				// With close false the game stays open after this toast; with close true onFinish
				// still closes it.
				ToastUtils.show("退出错误，可能您的网络错误或服务器发生错误.");
			}

			@Override
			public void onRawSuccess(String url, LogoutGameModel model) {
				// A non-zero code closes in both modes; code 0 closes here only for close false.
				// E.g. close true with code 0 does nothing here, and onFinish then closes.
				if (model.getCode() != 0) {
					destroyWebView();
					LiveGameActivity.super.finish();
				} else if (!close) {
					destroyWebView();
					LiveGameActivity.super.finish();
				}

			}

			@Override
			protected void onFinish() {
				dismissProgressDialog();
				// When onRawSuccess already closed, the destroyed flag makes destroyWebView do
				// nothing here.
				if (close) {
					destroyWebView();
					LiveGameActivity.super.finish();
				}
			}
		});
	}

}
