/*
 * Dialog base that applies the dialogBase style and gives subclasses typed access to their owning
 * activity.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;

import cn.galvator.lib.dialog.base.LibDialog;

import com.zenvabex.fan.AppEnv;
import com.zenvabex.fan.R;

public class BaseDialog extends LibDialog {

    public BaseDialog(Activity activity) {
        super(activity, R.style.dialogBase);
    }

    /**
     * Returns null when there is no owner activity or when it does not implement AppEnv, because
     * instanceof is false for both.
     */
    public AppEnv getHostActivity(){
        if(getOwnerActivity() instanceof AppEnv){
            return (AppEnv)getOwnerActivity();
        }
        return null;
    }
}
