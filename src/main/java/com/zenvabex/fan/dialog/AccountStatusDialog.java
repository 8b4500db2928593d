package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.galvator.lib.dialog.IConfirmDialog;
import cn.galvator.lib.dialog.base.LibDialog;

import com.zenvabex.fan.activity.LiveAccountActivationActivity;
import com.zenvabex.fan.dialog.option.AppDialog;

/**
 * 账号状态提示：未激活（0）或已过期（3）时不能进房、开播，确定后打开账号激活（购买）页。
 */
public class AccountStatusDialog extends AppDialog {

    public AccountStatusDialog(Activity activity) {
        super(activity);
        setTextTitle("提示");
        setTextCancel("取消");
        setCallback(new IConfirmDialog.Callback() {
            @Override
            public void onClickConfirm(View v, LibDialog dialog) {
                dismiss();
                getOwnerActivity().startActivity(new Intent(getOwnerActivity(), LiveAccountActivationActivity.class));
            }

            @Override
            public void onClickCancel(View v, LibDialog dialog) {
                dismiss();
            }
        });
    }

    /**
     * activate_type：3 已过期，其余（0）未激活
     */
    public void setStatus(int status) {
        if (status == 3) {
            setTextContent("您的账号已过期，续费后才能继续使用");
            setTextConfirm("去续费");
        } else {
            setTextContent("您的账号未激活，激活后才能使用");
            setTextConfirm("去激活");
        }
    }
}
