/*
 * Extends LibLoadingDialog unchanged, forwarding the Activity to the superclass; BaseFragment uses
 * it for its progress dialog.
 */
package com.zenvabex.fan.dialog.option;

import android.app.Activity;

import cn.galvator.lib.d.a.LibLoadingDialog;

public class LoadingDialog extends LibLoadingDialog
{

	public LoadingDialog(Activity activity)
	{
		super(activity);
	}

}
