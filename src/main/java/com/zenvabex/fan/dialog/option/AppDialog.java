/*
 * Subclasses the library ConfirmDialog, forwarding the Activity straight to its constructor and
 * adding nothing else.
 */
package com.zenvabex.fan.dialog.option;

import android.app.Activity;

import cn.galvator.lib.dialog.impl.ConfirmDialog;

public class AppDialog extends ConfirmDialog
{
	public AppDialog(Activity activity)
	{
		super(activity);
	}
	
}
