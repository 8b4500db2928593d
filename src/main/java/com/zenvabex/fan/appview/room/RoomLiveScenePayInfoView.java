/*
 * Shows the price and, for the room creator only, the viewer count of a scene-paid live room;
 * initViews must run before either setter, because both write into the TextViews it looks up.
 */
package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;

/**
 * 场景付费直播：支付信息界面
 * 
 */
public class RoomLiveScenePayInfoView extends RoomView {

	private LinearLayout viewerLayout;
	private TextView viewerNumView; // 观众人数文字
	private TextView moneyView; // 价格

	public RoomLiveScenePayInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RoomLiveScenePayInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoomLiveScenePayInfoView(Context context) {
		super(context);
	}

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.view_live_scene_pay_info);
		this.moneyView = (TextView)findViewById(R.id.tv_money);
		this.viewerLayout = (LinearLayout)findViewById(R.id.ll_live_viewer);
		this.viewerNumView = (TextView)findViewById(R.id.tv_live_viewer);

		// Only the creator gets the viewer row made visible; for everyone else its visibility
		// stays as the layout declares it.
		if (getLiveActivity().isCreator()) {
			ViewUtils.show(viewerLayout);
		}

	}

	/**
	 * 设置金额
	 */
	public void setMoney(int money) {
		// The price is written as a bare integer, so 30 becomes "30", with no currency sign or
		// decimal formatting.
		TextViewUtils.setTextOrEmpty(this.moneyView, Integer.toString(money));
	}

	/**
	 * 设置观众人数
	 */
	public void setScenePayLiveViewerNum(int num) {
		this.viewerNumView.setText(Integer.toString(num));
	}
}
