/*
 * Permission prompt with tip text and two buttons, both routed through onClick. onClick acts only
 * when a PermissionListener is set. Cancel dismisses, notifies the listener and finishes the owner
 * activity unless setFinishOnCancel(false) was called. Settings dismisses, opens the system
 * settings page through PermissionPageUtils, and then notifies the listener.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.permission.PermissionPageUtils;

import cn.galvator.lib.dialog.base.LibDialog;

public class LivePermissionDialog extends LibDialog {

    /**
     * Defaults to true, so the owner activity closes on cancel unless the caller changes this.
     */
    private boolean finishOnCancel = true;

    public interface PermissionListener{
        void onCancel();
        void onSetting();
    }

    private PermissionListener listener;
    private TextView mTvPermissionTip;
    private TextView mTvCancel;
    private TextView mTvSetting;

    public LivePermissionDialog(Activity ownerActivity) {
        super(ownerActivity);
        initView();
    }

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    private void initView() {
        setContentView(R.layout.dialog_live_permission);
        mTvPermissionTip = (TextView) findViewById(R.id.tv_permission_tip);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvSetting = (TextView) findViewById(R.id.tv_setting);
        // The dialog itself handles both clicks, and onClick tells them apart by comparing view
        // identity.
        mTvCancel.setOnClickListener(this);
        mTvSetting.setOnClickListener(this);
    }

    public void setTipText(String text) {
        mTvPermissionTip.setText(text);
    }

    //取消后是否关闭页面
    public void setFinishOnCancel(boolean finishOnCancel) {
        this.finishOnCancel = finishOnCancel;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Without a listener, neither button dismisses and the dialog stays open.
        if (listener != null) {
            if (v == mTvCancel) {
                dismiss();
                listener.onCancel();
                // The activity finishes after listener.onCancel, so the listener runs while the
                // activity is still alive.
                if (finishOnCancel) {
                    getOwnerActivity().finish();
                }
            } else if (v == mTvSetting) {
                dismiss();
                PermissionPageUtils.openSettings(getContext(),false);
                listener.onSetting();
            }
        }
    }
}
