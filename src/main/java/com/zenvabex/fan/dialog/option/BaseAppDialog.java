package com.zenvabex.fan.dialog.option;

import android.app.Activity;

import cn.galvator.lib.d.a.c_2;

/**
 * Activity-bound dialog that adds nothing to its base and only passes the activity through.
 */
public class BaseAppDialog extends c_2
{
	public BaseAppDialog(Activity activity)
	{
		super(activity);
	}

}
