/*
 * One-button notice that also closes on an outside touch. Its button opens the system settings
 * page through PermissionPageUtils and then dismisses.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.zenvabex.fan.R;
import com.zenvabex.fan.permission.PermissionPageUtils;

import cn.galvator.lib.dialog.base.LibDialog;

public class LivePermissionNotOpenDialog extends LibDialog {

    private Button mBtnKnow;

    public LivePermissionNotOpenDialog(Activity ownerActivity) {
        super(ownerActivity);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_live_permission_not_open);
        mBtnKnow = (Button) findViewById(R.id.btn_know);
        setCanceledOnTouchOutside(true);
        mBtnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionPageUtils.openSettings(getContext(),false);
                dismiss();
            }
        });
    }
}
