/*
 * Unlock screen shown behind a gesture pattern. When PatternGestureCipherView reports a match, the
 * app opens the main activity through SplashPresenter and this screen finishes. The
 * forget-password link opens the mobile register screen with extra_forget_pwd set to true, and it
 * leaves this screen open. This screen closes when a CloseGestureCipherEvent arrives.
 */
package com.zenvabex.fan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.PatternGestureCipherView;
import com.zenvabex.fan.bean.CloseGestureCipherEvent;
import com.zenvabex.fan.business.SplashPresenter;

public class PatternGestureCipherActivity extends BaseActivity{
	
	/**
	 * 手势密码视图
	 */
	private PatternGestureCipherView cipherView;
	
	/**
	 * 忘记手势密码提示
	 */
	private TextView forgetPwdView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pattern_gesture_cipher);
		cipherView = (PatternGestureCipherView)findViewById(R.id.view_pattern_gesture_cipher);
		forgetPwdView = (TextView)findViewById(R.id.tv_forget_pwd);
		
		exitOnBack = true;
		
		cipherView.setGestureCipherCallBack(new PatternGestureCipherView.GestureCipherCallBack() {
			
			@Override
			public void onMatched() {
				// The main activity is started before finish(), so there is always a screen to
				// return to after this one closes.
				SplashPresenter.goToMainActivity(PatternGestureCipherActivity.this);
				finish();
			}
		});
		
		forgetPwdView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PatternGestureCipherActivity.this, LiveMobileRegisterActivity.class);
				intent.putExtra("extra_forget_pwd", true);
				startActivity(intent);
			}
		});
	}
	
	public void onEventMainThread(CloseGestureCipherEvent event){
		// This is the only way this screen closes after the forget-password path, since that click
		// does not call finish() itself.
		finish();
	}

}
