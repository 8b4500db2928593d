/*
 * Selectable tab view that shows an optional remote icon, a title and an underline inside a
 * content layout. Construction inflates the layout, finds the child views and sets default
 * selection styling. The title changes color with selection, and the underline is 4 high when
 * selected and 0 otherwise. Callers then adjust the icon, text and layout through the setters, or
 * change styling through the select configs for the title, the underline or the whole tab.
 */
package com.zenvabex.fan.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.select.config.TextViewSelectConfig;
import cn.galvator.lib.select.config.ViewSelectConfig;
import cn.galvator.lib.select.view.SDSelectView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.util.ImageLoader;

public class TabImage extends SDSelectView
{
	private ImageView iconView;

	private TextView titleView;

	private View underlineView;

	private LinearLayout contentLayout;

	private Object tag;

	public TabImage(Context context)
	{
		super(context);
		initView();
	}

	public TabImage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	/**
	 * The tag is kept in this class's own field rather than the base View storage, so these two
	 * overrides only see each other's value.
	 */
	@Override
	public Object getTag()
	{
		return tag;
	}

	@Override
	public void setTag(Object tag)
	{
		this.tag = tag;
	}

	private void initView()
	{
		// The lookups below need this layout to contain tv_title, iv_underline, iv_icon and
		// ll_content; a missing id leaves the field null, and the setters that use it then throw.
		setContentView(R.layout.item_live_tab_underline_icon_padding);
		titleView = (TextView) findViewById(R.id.tv_title);
		underlineView = findViewById(R.id.iv_underline);
		iconView = (ImageView) findViewById(R.id.iv_icon);
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);

		configureTitle()
				.setTextColorNormalResId(R.color.res_text_gray_s)
				.setTextColorSelectedResId(R.color.mainTextColor)
				.setSelected(false);

		configureUnderline()
				.setHeightSelected(4)
				.setHeightNormal(0)
				.setSelected(false);
	}

	/**
	 * A null or empty URL hides the icon as gone, so it takes no space; otherwise the icon is made
	 * visible and loaded from the URL.
	 */
	public void setIcon(String icon) {
		if (TextUtils.isEmpty(icon)) {
			ViewUtils.makeGone(iconView);
		} else {
			ViewUtils.show(iconView);
			ImageLoader.load(icon).into(iconView);
		}
	}

	public void setIconSize(int iconSize) {
		// Replaces the icon's layout params with a new square set of iconSize by iconSize, so any
		// margins or weight set earlier are dropped.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
		layoutParams.gravity = Gravity.CENTER;
		iconView.setLayoutParams(layoutParams);
	}
	
	public void setContentParams(LinearLayout.LayoutParams layoutParams){
		contentLayout.setLayoutParams(layoutParams);
		contentLayout.setGravity(Gravity.CENTER);
	}
	
	@Override
	public void setSelected(boolean selected)
	{
		super.setSelected(selected);
		// Clearing runs after the super call, so the icon has no color filter in either selection
		// state.
		iconView.setColorFilter(null);
	}

	public TextViewSelectConfig configureTitle()
	{
		return configTextView(getTextViewTitle());
	}

	public ViewSelectConfig configureUnderline()
	{
		return configView(getViewUnderline());
	}

	/**
	 * Unlike the title and underline configs, this one styles the tab view itself.
	 */
	public ViewSelectConfig configureTab()
	{
		return configView(this);
	}

	public TextView getTextViewTitle()
	{
		return titleView;
	}

	public View getViewUnderline()
	{
		return underlineView;
	}
	
	/**
	 * Gravity.TOP
	 * Gravity.CENTER
	 * Gravity.BOTTOM
	 */
	public void setTextGravity(int gravity){
		titleView.setGravity(gravity);
	}
	
	public void setTextParams(LinearLayout.LayoutParams layoutParams){
		titleView.setLayoutParams(layoutParams);
	}
	
}
