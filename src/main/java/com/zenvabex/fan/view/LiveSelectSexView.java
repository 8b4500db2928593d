/*
 * A selectable option showing a sex icon and a label, inflated from its own layout by either
 * constructor. Both child views are public fields, so callers set the image and the text directly.
 */
package com.zenvabex.fan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.select.view.SDSelectView;

import com.zenvabex.fan.R;

public class LiveSelectSexView extends SDSelectView
{

	public ImageView sexImage;

	public TextView sexText;

	public LiveSelectSexView(Context context)
	{
		super(context);
		initView();
	}

	public LiveSelectSexView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	private void initView()
	{
		setContentView(R.layout.view_live_select_sex);
		sexImage = (ImageView) findViewById(R.id.iv_sex);
		sexText = (TextView) findViewById(R.id.tv_sex);
	}

}
