package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.AMenuView;
import com.zenvabex.fan.util.ImageLoader;

public class RoomMenuView extends AMenuView {
	private View menuView; // 菜单
	private ImageView imageView; // 图标

	public RoomMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public RoomMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public RoomMenuView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * This class never sets its own content; the views found here come from the layout returned by
	 * getLayoutId.
	 */
	@Override
	protected void initViews() {
		super.initViews();
		menuView = findViewById(R.id.rl_menu);
		imageView = (ImageView)findViewById(R.id.iv_image);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_room_menu;
	}

	/**
	 * 设置图标大小
	 */
	public void setImageSize(int width, int height) {
		ViewUtils.setSize(imageView, width, height);
	}

	/**
	 * 设置图标
	 * 
	 * @param url 图标地址
	 */
	@Override
	public void setImageUrl(String url) {
		// Both setters target the same image view, so whichever runs last decides the icon.
		ImageLoader.load(url).into(imageView);
	}

	/**
	 * 设置图标
	 * 
	 * @param resId 图标资源id
	 */
	@Override
	public void setImageResId(int resId) {
		imageView.setImageResource(resId);
	}

}
