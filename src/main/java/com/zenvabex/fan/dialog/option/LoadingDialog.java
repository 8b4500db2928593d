package com.zenvabex.fan.dialog.option;

import android.app.Activity;

import cn.galvator.lib.d.a.d_2;

/**
 * Loading dialog that BaseFragment creates lazily and drops again on dismiss.
 */
public class LoadingDialog extends d_2
{

	public LoadingDialog(Activity activity)
	{
		super(activity);
	}

}
