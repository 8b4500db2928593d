/*
 * Selectable tab with an icon and a title that both follow the tab's selection state
 * automatically. Construction inflates the layout into this view and registers both children for
 * automatic selection. It then applies the color configuration and refreshes the display so it
 * matches the current state at once.
 */
package com.zenvabex.fan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.view.select.SDSelectViewAuto;

import com.zenvabex.fan.R;

public class TabLeftImage extends SDSelectViewAuto
{

	public TextView titleView;

	public ImageView iconView;

	public TabLeftImage(Context context)
	{
		super(context);
		initView();
	}

	public TabLeftImage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	protected void initView()
	{
		LayoutInflater.from(getContext()).inflate(R.layout.view_tab_left_image, this, true);
		titleView = (TextView) findViewById(R.id.tv_title);
		iconView = (ImageView) findViewById(R.id.iv_left);
		setAutoSelectViews(iconView, titleView);
		initSelectConfig();
		updateViewState();
	}

	@Override
	public void initSelectConfig()
	{
		// The title is gray when normal and the main color when selected. The icon gets image
		// color 0 when normal and the main color when selected. Both configs are set before the
		// super call runs.
		configTextView(titleView)
				.setTextColorNormal(Color.GRAY).setTextColorSelected(getResources().getColor(R.color.res_main_color));

		configImageView(iconView)
				.setImageColorNormal(0).setImageColorSelected(getResources().getColor(R.color.res_main_color));

		super.initSelectConfig();
	}

	public void setTextTitle(String title)
	{
		TextViewUtils.setTextOrEmpty(titleView, title);
	}
}
