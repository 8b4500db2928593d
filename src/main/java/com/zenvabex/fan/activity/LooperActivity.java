/*
 * Base activity that runs a repeating task while the screen is active. A looper is created lazily
 * and reused; onResume starts it with getInterval() and posts loopTask, and onStop and onDestroy
 * stop it. Subclasses override runLoop for the work and getInterval for the period; the default
 * only logs the class and time.
 */
package com.zenvabex.fan.activity;

import android.util.Log;

import cn.galvator.lib.library.util.TimeUtils;

public class LooperActivity extends BaseActivity{

	private cn.galvator.lib.looper.Looper looper;
	
	private Runnable loopTask = new Runnable() {
		
		@Override
		public void run() {
			runLoop();
		}
	};
	
	protected void runLoop(){
		Log.i("onLoopRun", getClass().toString() + TimeUtils.nowDateTime());
	}
	
	private cn.galvator.lib.looper.Looper getLooper(){
		if (looper == null) {
			looper = new cn.galvator.lib.looper.impl.HandlerLooper();
		}
		return looper;
	}
	
	protected void startLoop() {
		// Starts the looper with the interval before posting the task, which calls runLoop on each
		// run.
		getLooper().start(getInterval());
		getLooper().post(loopTask);
	}
	
	private void stopLoop(){
		// The looper may never have been created if onResume never ran, so it is checked for null.
		if (looper != null) {
			looper.stop();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		startLoop();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		stopLoop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopLoop();
	}
	
	protected long getInterval(){
		// 20 * 1000 gives 20000 as the period passed to the looper.
		return 20 * 1000;
	}
	
}
