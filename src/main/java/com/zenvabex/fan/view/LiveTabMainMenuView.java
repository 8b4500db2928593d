/*
 * A selectable main-menu tab with an icon and a label inflated from its layout. Only the
 * two-argument constructor reads XML attributes, and it takes the tab title from them. imageStyle
 * gives callers the icon's selected and normal looks.
 */
package com.zenvabex.fan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.select.config.ImageViewSelectConfig;
import cn.galvator.lib.select.view.SDSelectView;

import com.zenvabex.fan.R;

public class LiveTabMainMenuView extends SDSelectView
{

	private ImageView tabImage;

	private TextView tabText;

	public LiveTabMainMenuView(Context context)
	{
		super(context);
		initView();

	}


	public LiveTabMainMenuView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
		// Index 2 of the ItemView styleable is read as the title. When that attribute is absent,
		// getString returns null and the layout's own text stays.
		String title = a.getString(2);
		if (title != null)
		{
			tabText.setText(title);
		}
		a.recycle();
	}

	public LiveTabMainMenuView(Context context, AttributeSet attrs, int styleId)
	{
		super(context, attrs, styleId);
		initView();
	}

	private void initView()
	{
		LayoutInflater.from(getContext()).inflate(R.layout.view_live_tab_main_menu, this,
				true);

		tabImage = (ImageView) findViewById(R.id.iv_tab_image);
		tabText = (TextView) findViewById(R.id.tv_tab_text);
	}

	public ImageViewSelectConfig imageStyle()
	{
		return configImageView(tabImage);
	}

	public TextView getTv_tab_text()
	{
		return tabText;
	}
}
