/*
 * A default-string text view whose fallback text is the configured ticket name.
 */
package com.zenvabex.fan.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvator.lib.library.view.SDDefaultStringTextView;

import com.zenvabex.fan.api.AppConfig;

public class LiveStringTicketTextView extends SDDefaultStringTextView
{

	public LiveStringTicketTextView(Context context)
	{
		super(context);
	}

	public LiveStringTicketTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public LiveStringTicketTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * AppConfig.getTicketName is called on each request rather than stored in this view.
	 */
	@Override
	protected String getDefaultText()
	{
		return AppConfig.getTicketName();
	}
}
