/*
 * Shows the user's assets: the diamond balance and used diamonds read from UserInfoCache, and game
 * money from AppApi. onCreate binds the views, wires the click handlers and a header-only
 * pull-to-refresh, then fills game money and assets once. A pull calls requestUserInfo, which asks
 * LiveApi for user info, redraws the assets on an OK reply and reloads game money. Clicks pass a
 * static rapid-click guard and then open the recharge, cash or record screens. The cash and record
 * screens need a URL from AppApi and retry every second until one is available.
 */
package com.zenvabex.fan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cf.ipig.app.AppApi;
import cf.ipig.model.GetGameInfoModel;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.util.TimeUtils;
import cn.galvator.lib.pulltorefresh.FPullToRefreshView;
import cn.galvator.lib.statelayout.SDStateLayout;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.appview.main.LiveMainGameView;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.AppUserInfoActModel;
import com.zenvabex.fan.util.NumberUtil;
import com.zenvabex.fan.view.pulltorefresh.PullToRefreshViewHandler;

/**
 * 用户钱包数据
 */
public class LiveUserMoneyDataActivity extends BaseTitleActivity
{
	private static long lastClickTime;

	private SDStateLayout stateLayout;
	/**
	 * Checked by onRefresh: while true, a pull only stops the spinner instead of sending a second
	 * request. requestUserInfo's onFinish clears it.
	 */
	private boolean loading;
	private TextView seeDetailText;
	private TextView myMoneyText;
	private TextView rechargeDiamondText;
	private TextView rechargeLogText;
	private TextView gameMoneyText;
	private TextView cashText;
	private TextView rechargeGameMoneyText;
	private TextView sendMoneyText;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_live_user_money_data);
		titleView.setTitleText("我的资产");
		stateLayout = (SDStateLayout) findViewById(R.id.view_state_layout);
		setStateLayoutEnabled(true);
		setStateLayout(stateLayout);

		seeDetailText = ((TextView) findViewById(R.id.tv_see_detail));
		myMoneyText = ((TextView) findViewById(R.id.tv_my_money));
		rechargeDiamondText = ((TextView) findViewById(R.id.tv_recharge_diamond));
		rechargeLogText = ((TextView) findViewById(R.id.tv_recharge_log));
		gameMoneyText = ((TextView) findViewById(R.id.tv_game_money));
		cashText = ((TextView) findViewById(R.id.tv_cash));
		rechargeGameMoneyText = ((TextView) findViewById(R.id.tv_rechage_game_money));
		sendMoneyText = ((TextView) findViewById(R.id.tv_send_money));

		seeDetailText.setOnClickListener(this);
		rechargeDiamondText.setOnClickListener(this);
		rechargeLogText.setOnClickListener(this);
		rechargeGameMoneyText.setOnClickListener(this);
		cashText.setOnClickListener(this);

		getPullToRefreshViewWrapper().setPullToRefreshView((FPullToRefreshView) findViewById(R.id.view_pull_to_refresh));
		getPullToRefreshViewWrapper().setModePullFromHeader();
		// The mode is pull-from-header, so onRefresh does the real work and onLoadMore only ends
		// the gesture.
		getPullToRefreshViewWrapper().setRefreshListener(new PullToRefreshViewHandler.RefreshListener()
		{
			@Override
			public void onRefresh()
			{
				if (!loading)
				{
					requestUserInfo();
				} else
				{
					// Stop the header here, or it would spin with nothing to end it.
					getPullToRefreshViewWrapper().stopRefreshing();
				}

			}

			@Override
			public void onLoadMore()
			{
				if (!loading)
				{
					loading = false;
					// Marks loading as complete so the view offers no further load-more.
					getPullToRefreshViewWrapper().setCompleteLoading(true);
					getPullToRefreshViewWrapper().stopRefreshing();
				}
			}
		});

		// Both fills use values available without waiting, so the screen shows numbers before any
		// refresh.
		loadGameMoney();
		refreshAssets();
	}

	private void loadGameMoney()
	{

		// Game money can arrive two ways. The returned model is shown at once when non-null, and
		// the callback sets the same text whenever it is called. The error callback leaves the old
		// text in place.
		GetGameInfoModel m = AppApi.getInstance().getGameInfo(new LiveMainGameView.GameInfoCallback()
		{
			@Override
			public void onGameInfo(GetGameInfoModel result)
			{
				gameMoneyText.setText(NumberUtil.formatNumber(result.getMoney()));


			}


			@Override
			public void onGameInfoError()
			{

			}
		}, false);
		if (m != null)
		{
			gameMoneyText.setText(NumberUtil.formatNumber(m.getMoney()));
		}

	}

	/**
	 * 刷新资产信息
	 */
	private void refreshAssets()
	{

		// Concatenating with "" turns the value into a String, so setText shows it as text.
		myMoneyText.setText("" + UserInfoCache.getUserInfo().getDiamonds());
		sendMoneyText.setText(UserInfoCache.getUserInfo().getUse_diamonds());


	}

	/**
	 * 请求用户信息
	 */
	protected void requestUserInfo()
	{
		// onSuccess redraws only when actModel.isOk(), but onFinish always clears loading and
		// stops the spinner, so a failed reply still ends the pull.
		LiveApi.requestUserInfo(new BaseApiCallback<AppUserInfoActModel>()
		{
			@Override
			protected void onSuccess(ApiResponse response)
			{
				if (actModel.isOk())
				{
					// refreshAssets reads UserInfoCache, not actModel, so new numbers appear only
					// if the cache already holds them.
					refreshAssets();
					getPullToRefreshViewWrapper().stopRefreshing();
				}
			}

			@Override
			protected void onFinish(ApiResponse response)
			{
				super.onFinish(response);
				loading = false;
				getPullToRefreshViewWrapper().stopRefreshing();
			}
		});
		// Runs right after the request is sent, not after it returns, so both loads run side by
		// side.
		loadGameMoney();

	}


	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		// The guard comes after super.onClick, so the base class still sees every click.
		if (isRapidClick())
		{
			return;
		}
		// Views are matched by identity. seeDetailText has no branch here, so its click reaches
		// only super.onClick.
		if (v == rechargeDiamondText)
		{
			openRechargeDiamonds();
		} else if (v == cashText)
		{
			openCash();
		} else if (v == rechargeGameMoneyText)
		{
			openRechargeGame();
		} else if (v == rechargeLogText)
		{
			openRechargeLog();
		}

	}

	public static boolean isRapidClick()
	{
		long time = TimeUtils.currentSeconds();
		// lastClickTime is static, so every instance shares one window. A click is rapid when it
		// comes within 1 unit of TimeUtils.currentSeconds after the previous one. The time is
		// stored even for rejected clicks, so a steady burst keeps being rejected.
		boolean rapidClick = time - lastClickTime <= 1;
		lastClickTime = time;
		return rapidClick;
	}


	@Override
	public void finish()
	{

		super.finish();
	}

	/**
	 * 充值钻石
	 */
	private void openRechargeDiamonds()
	{
		Intent it = new Intent(getActivity(), LiveRechargeDiamondsActivity.class);
		getActivity().startActivity(it);
	}

	/**
	 * 充值游戏币
	 */
	private void openRechargeGame()
	{
		Intent it = new Intent(getActivity(), LiveRechargeGameActivity.class);
		getActivity().startActivity(it);
	}

	/**
	 * 提现
	 */
	private void openCash()
	{

		String url = AppApi.getInstance().getCashUrl();
		if (!TextUtils.isEmpty(url))
		{
			Intent it = new Intent(getActivity(), LiveUserCashActivity.class);
			it.putExtra("extra_is_show_title", true);
			it.putExtra("extra_url", url);
			it.putExtra("title_text", "提现");
			it.putExtra("force_close", true);
			getActivity().startActivity(it);
			// Closes the loading dialog that a retry showed before calling openCash again.
			dismissProgressDialog();
		} else
		{
			// 地址未就绪时，一秒后重试
			MainThreadHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// the screen was left before the address was ready: stop retrying
					if (isFinishing())
					{
						return;
					}
					// There is no retry limit. Each attempt that still finds no URL schedules
					// another one a second later, until a URL appears or the screen finishes.
					showProgressDialog("加载中...");
					openCash();
				}
			}, 1000);
		}

	}

	/**
	 * 充提记录
	 */
	private void openRechargeLog()
	{
		String url = AppApi.getInstance().getRechargeLogUrl();
		if (!TextUtils.isEmpty(url))
		{
			// Same retry pattern as openCash, but it opens the generic H5 screen with no
			// force_close extra.
			Intent it = new Intent(getActivity(), LiveH5WebViewActivity.class);
			it.putExtra("extra_is_show_title", true);
			it.putExtra("extra_url", url);
			it.putExtra("title_text", "充提记录");
			getActivity().startActivity(it);
			dismissProgressDialog();
		} else
		{
			// 地址未就绪时，一秒后重试
			MainThreadHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// the screen was left before the address was ready: stop retrying
					if (isFinishing())
					{
						return;
					}
					// Repeats every second until getRechargeLogUrl returns a non-empty value or
					// the screen finishes.
					showProgressDialog("加载中...");
					openRechargeLog();
				}
			}, 1000);
		}

	}


}
