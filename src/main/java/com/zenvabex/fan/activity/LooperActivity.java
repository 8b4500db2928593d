package com.zenvabex.fan.activity;

import android.util.Log;

import cn.galvator.lib.library.util.n;

/**
 * startLoop runs on every resume, and stopLoop runs on stop and on destroy. Subclasses override
 * runLoop and getInterval.
 */
public class LooperActivity extends BaseActivity{

	private cn.galvator.lib.f.a_2 looper;
	
	private Runnable loopTask = new Runnable() {
		
		@Override
		public void run() {
			runLoop();
		}
	};
	
	protected void runLoop(){
		Log.i("onLoopRun", getClass().toString() + n.b());
	}
	
	private cn.galvator.lib.f.a_2 getLooper(){
		// Created lazily, so stopLoop before any start does nothing.
		if (looper == null) {
			looper = new cn.galvator.lib.f.a.a_2();
		}
		return looper;
	}
	
	protected void startLoop() {
		getLooper().a(getInterval());
		getLooper().a(loopTask);
	}
	
	private void stopLoop(){
		if (looper != null) {
			looper.d_();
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
		// 20 * 1000 = 20000, the value handed to the looper.
		return 20 * 1000;
	}
	
}
