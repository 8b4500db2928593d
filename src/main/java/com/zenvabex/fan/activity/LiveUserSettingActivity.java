/*
 * Settings screen that opens account, blacklist and gesture-cipher screens, runs an upgrade check,
 * logs out and sends the push-reminder choice to the server. onCreate binds every view first, then
 * setupViews and setupPushSwitch attach state and listeners, so the fields must be set before
 * either runs. The gesture-cipher switch and its update row are shown from
 * AppConfig.isGestureLockEnabled(), both at startup and whenever a GestureCipherEvent arrives. The
 * push switch starts from the cached user's is_remind value and sends 1 or 0 when toggled.
 */
package com.zenvabex.fan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.util.AppUtils;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.switchbutton.FSwitchButton;
import cn.galvator.lib.switchbutton.ISwitchButton;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.app.App;
import com.zenvabex.fan.event.GestureCipherEvent;
import com.zenvabex.fan.manager.PatternDotCache;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.service.AppUpgradeHelper;
import com.zenvabex.fan.util.ConfigDecoder;

/**
 * Settings screen for account and safety, blacklist, upgrade check, logout, the gesture cipher
 * switch and the push switch. It re-reads the gesture cipher state whenever a
 * GestureCipherEvent arrives.
 */
public class LiveUserSettingActivity extends BaseTitleActivity{
	/**
	 * 账号及安全
	 */
	private LinearLayout accountSafetyLayout;
	
	/**
	 * 版本名
	 */
	private TextView versionNameView;
	
	/**
	 * 测试页面入口
	 */
	private TextView startTestView;
	
	/**
	 * 退出
	 */
	private TextView logoutView;
	
	/**
	 * 我的黑名单
	 */
	private LinearLayout blackListLayout;
	
	/**
	 * 手势密码开关
	 */
	private FSwitchButton gestureCipherSwitch;
	
	/**
	 * 更新手势密码线
	 */
	private View gestureCipherLine;
	
	/**
	 * 更新手势密码
	 */
	private LinearLayout gestureCipherLayout;
	
	/**
	 * 更新
	 */
	private LinearLayout updateLayout;
	
	/**
	 * 升级帮助类
	 */
	private AppUpgradeHelper upgradeHelper;
	
	/**
	 * Counts taps on the middle of the title bar. It is reset only when it reaches 5, so taps add
	 * up over the screen's whole lifetime.
	 */
	private int clickCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_live_user_setting1);
		
		accountSafetyLayout = (LinearLayout)findViewById(R.id.ll_account_and_safety);
		blackListLayout = (LinearLayout)findViewById(R.id.ll_black_list);
		updateLayout = (LinearLayout)findViewById(R.id.ll_update);
		logoutView = (TextView)findViewById(R.id.tv_logout);
		versionNameView = (TextView)findViewById(R.id.tv_version_name);
		startTestView = (TextView)findViewById(R.id.tv_start_test_activity);
		gestureCipherSwitch = (FSwitchButton)findViewById(R.id.sb_gesture_cipher);
		gestureCipherLine = (View)findViewById(R.id.view_update_gesture_cipher_line);
		gestureCipherLayout = (LinearLayout)findViewById(R.id.ll_update_gesture_cipher);
		// pushSwitch is declared further down but must be bound here, before setupPushSwitch reads
		// it.
		pushSwitch = (FSwitchButton)findViewById(R.id.sb_push);
		
		setupViews();
		
		setupPushSwitch();
	}
	
	private void setupViews(){
		//标题栏
		setupTitleBar();
		
		//手势密码界面
		updateGestureCipherState();
		// Toggling does not change AppConfig itself. Turning on opens the setting screen and
		// turning off opens validation. The shown state is re-read only when a
		// GestureCipherEvent arrives.
		gestureCipherSwitch.setOnCheckedChangedCallback(new ISwitchButton.OnCheckedChangedCallback() {
			
			@Override
			public void onCheckedChanged(boolean isChecked, FSwitchButton view) {
				if (isChecked) { //设置手势密码
					openSettingGestureCipher();
				} else {
					//验证手势密码
					openValidateGestureCipher();
				}
			}
		});
		
		//显示版本
		showVersion();
		
		doNothing();
		
		// These rows, and the title bar in setupTitleBar, all share this activity's onClick, which
		// tells them apart by reference.
		accountSafetyLayout.setOnClickListener(this);
		blackListLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		logoutView.setOnClickListener(this);
		gestureCipherLayout.setOnClickListener(this);
	}
	
	/**
	 * Brings the switch and the update-cipher row in line with AppConfig. This runs at startup and
	 * after every GestureCipherEvent.
	 */
	private void updateGestureCipherState(){
		//手势密码界面
		if (AppConfig.isGestureLockEnabled()) {
			gestureCipherSwitch.setChecked(true, false, false);
			ViewUtils.show(gestureCipherLine);
			ViewUtils.show(gestureCipherLayout);
		} else {
			// When the lock is off, the cached pattern is cleared as well, so a later re-enable
			// starts from an empty pattern.
			PatternDotCache.clearPatternDot();
			gestureCipherSwitch.setChecked(false, false, false);
			ViewUtils.makeGone(gestureCipherLine);
			ViewUtils.makeGone(gestureCipherLayout);
		}
	}
	
	private void setupTitleBar(){
		titleView.setTitleText("设置");
		titleView.setLeftImage(R.drawable.ic_arrow_left_main_color);
		// Passes the title bar to super.onClick too; the middle item is checked separately in
		// onClick below.
		titleView.setOnClickListener(this);
		titleView.getItemMiddle().setOnClickListener(this);
	}
	
	private void showVersion(){
		versionNameView.setText("20.05.251");
	}
	
	private void doNothing(){
		
	}
	
	@Override
	public void onClick(View v) {
		// super runs first, so base-class handling of title-bar clicks happens before the checks
		// below.
		super.onClick(v);
		if (v == accountSafetyLayout) {
			openAccountCenter();
		} else if (v == blackListLayout) {
			openBlackList();
		} else if (v == updateLayout) {
			checkUpgrade();
		} else if (v == logoutView) {
			logout();
		} else if (v == gestureCipherLayout) {
			//更新手势密码
			openAlterGestureCipher();
		} else if (v == titleView.getItemMiddle()) {
			// For example, the fifth tap makes the count 5, shows the version name and the
			// ConfigDecoder.decodeDeviceSalt() value, and resets the count to 0 so the next five
			// taps show it again.
			clickCount = clickCount + 1;
			if (clickCount == 5) {
				ToastUtils.show("版本号：" + AppUtils.getVersionName() + "  渠道：" + ConfigDecoder.decodeDeviceSalt());
				clickCount = 0;
			}
		}
	}
	
	private void logout(){
		App.getInstance().relogin(true);
	}
	
	private void openAccountCenter(){
		startActivity(new Intent(this, LiveAccountCenterActivity.class));
	}
	
	private void openBlackList(){
		startActivity(new Intent(this, LiveBlackListActivity.class));
	}
	
	/**
	 * Only one upgrade helper is kept. The previous one is destroyed before a new check starts,
	 * and onDestroy releases whichever one is left.
	 */
	private void checkUpgrade(){
		if (upgradeHelper != null) {
			upgradeHelper.destroy();
		}
		upgradeHelper = new AppUpgradeHelper(this);
		upgradeHelper.check(1);
	}
	
	
	/**
	 * 推送开关
	 */
	private FSwitchButton pushSwitch;
	
	private void setupPushSwitch(){
		// With no cached user, the switch keeps its layout default, but the toggle listener is
		// still attached.
		UserModel user = UserInfoCache.getUserInfo();
		if (user != null) {
			if (user.getIs_remind() == 1) {
				pushSwitch.setChecked(true, false, false);
			} else {
				pushSwitch.setChecked(false, false, false);
			}
		}
		pushSwitch.setOnCheckedChangedCallback(new ISwitchButton.OnCheckedChangedCallback() {
			
			@Override
			public void onCheckedChanged(boolean isChecked, FSwitchButton view) {
				if (isChecked) {
					// 1 turns reminders on and 0 turns them off, the same values read from
					// getIs_remind at setup. No callback is passed, so nothing here waits for the
					// result.
					LiveApi.requestUpdatePushRemind(1, null);
				} else {
					LiveApi.requestUpdatePushRemind(0, null);
				}
			}
		});
	}
	
	//********************** 手势密码 *****************************//
	private void openSettingGestureCipher(){
		startActivity(new Intent(this, SettingGestureCipherActivity.class));
	}
	
	private void openValidateGestureCipher(){
		startActivity(new Intent(this, ValidateGestureCipherActivity.class));
	}
	
	private void openAlterGestureCipher(){
		// Uses the same validation screen as switching the lock off; the extra flag marks this as
		// a request to change the pattern instead.
		Intent intent = new Intent(this, ValidateGestureCipherActivity.class);
		intent.putExtra("extra_alter_gesture_cipher", true);
		startActivity(intent);
	}
	
	/**
	 * 手势密码变更
	 */
	public void onEventMainThread(GestureCipherEvent event){
		// Re-reads AppConfig, so the switch only settles to its real state after one of the
		// gesture-cipher screens posts this event.
		updateGestureCipherState();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the last upgrade helper created by checkUpgrade, if any, before the activity is
		// torn down.
		if (upgradeHelper != null) {
			upgradeHelper.destroy();
		}
		super.onDestroy();
	}
}
