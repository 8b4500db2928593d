/*
 * Hosts LiveMainGameView under a translucent status bar, with a back icon that finishes the
 * activity. init finds the views in the layout named by getContentViewLayoutId and asks the game
 * view to refresh once.
 */
package com.zenvabex.fan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.ui.SoftKeyboardWatcher;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.main.LiveMainGameView;

import qiu.niorgai.StatusBarCompat;

public class LiveGameCenterActivity extends BaseActivity {
	private LiveMainGameView mainGameView;
	private ImageView backButton;


	@Override
	protected void initStatusBar() {
		super.initStatusBar();
		// The translucent bar is applied after the base status-bar setup so it takes effect over
		// it.
		StatusBarCompat.translucentStatusBar(this, true);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		SoftKeyboardWatcher.assist(this);
		mainGameView = (LiveMainGameView) findViewById(R.id.liveMainGameView);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		mainGameView.refreshOnResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Compared by identity, so only this exact back ImageView finishes; other clicks go to the
		// base handler alone.
		if(v == backButton){
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getContentViewLayoutId() {
		return R.layout.act_live_game_center;
	}
}
