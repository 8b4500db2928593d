package com.zenvabex.fan.dialog.option;

import android.app.Activity;

import cn.galvator.lib.d.a.b_2;

/**
 * Activity-bound dialog that adds nothing to its base and only passes the activity through.
 */
public class AppDialog extends b_2
{
	public AppDialog(Activity activity)
	{
		super(activity);
	}
	
}
