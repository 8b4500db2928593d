/*
 * Extends the library MenuDialog with only a constructor that forwards the Activity.
 */
package com.zenvabex.fan.dialog.option;

import android.app.Activity;

import cn.galvator.lib.dialog.MenuDialog;

public class BaseAppDialog extends MenuDialog
{
	public BaseAppDialog(Activity activity)
	{
		super(activity);
	}

}
