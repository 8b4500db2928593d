/*
 * A selectable tab made of a title and an underline, styled through SDSelectView's normal and
 * selected states. Construction inflates the layout and sets the defaults: a gray title with the
 * underline hidden when normal, and a main-color title with the underline shown when selected.
 * setGravity aligns the title and resizes the line container around the measured text.
 */
package com.zenvabex.fan.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.select.config.TextViewSelectConfig;
import cn.galvator.lib.select.config.ViewSelectConfig;
import cn.galvator.lib.select.view.SDSelectView;

import com.zenvabex.fan.R;

public class LiveSeatDriveTabUnderline extends SDSelectView
{

	private TextView textViewTitle;

	private TextView viewUnderline;

	private RelativeLayout lineLayout;

	public LiveSeatDriveTabUnderline(Context context)
	{
		super(context);
		initView();
	}


	public LiveSeatDriveTabUnderline(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	private void initView()
	{
		setContentView(R.layout.item_live_seat_drive_tab_underline);
		textViewTitle = (TextView) findViewById(R.id.tv_title);
		viewUnderline = (TextView) findViewById(R.id.tv_underline);
		lineLayout = (RelativeLayout) findViewById(R.id.rl_line_layout);

		titleStyle().setTextColorNormalResId(R.color.res_text_gray_s).setTextColorSelectedResId(R.color.res_main_color).setSelected(false);
		// 4 and 0 are View.INVISIBLE and View.VISIBLE. INVISIBLE keeps the underline's space, so
		// the title does not shift when the selection changes.
		underlineStyle().setVisibilityNormal(4).setVisibilitySelected(0).setSelected(false);
	}

	public TextViewSelectConfig titleStyle()
	{
		return configTextView(getTextViewTitle());
	}

	public ViewSelectConfig underlineStyle()
	{
		return configView(getViewUnderline());
	}

	public TextView getTextViewTitle()
	{
		return textViewTitle;
	}

	public View getViewUnderline()
	{
		return viewUnderline;
	}


	public void setGravity(int gravity)
	{
		textViewTitle.setGravity(gravity);

		// The width is the text width plus twice the underline's width. For example, 120 px of
		// text and a 20 px underline give 160 px; the height wraps its content.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getTextWidth() + ViewUtils.getViewWidth(viewUnderline)*2, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = gravity;
		lineLayout.setLayoutParams(lp);
	}

	public void setTextTypeface(Typeface typeface)
	{
		textViewTitle.setTypeface(typeface);
	}

	/**
	 * 返回宽度
	 */
	private int getTextWidth() {
		// Empty or unset text counts as 0 width, so the container then gets only the underline
		// term.
		String str = textViewTitle.getText().toString();
		if (TextUtils.isEmpty(str)) {
			return 0;
		}
		return (int) ViewUtils.measureTextWidth(textViewTitle, str);
	}
}
