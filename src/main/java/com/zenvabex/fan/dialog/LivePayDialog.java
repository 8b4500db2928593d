/*
 * Builds an AppDialog whose body is a LivePayUserBalanceContentView. setDeductModel binds the
 * deduction model to that view and keeps it, so getIsRecharge can report the model's is_recharge
 * value to the owner.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvabex.fan.appview.LivePayUserBalanceContentView;
import com.zenvabex.fan.dialog.option.AppDialog;
import com.zenvabex.fan.model.App_live_live_pay_deductActModel;

/**
 * Non-cancelable prompt that shows deduction details, with the cancel button labelled for
 * recharge.
 */
public class LivePayDialog extends AppDialog {

    private LivePayUserBalanceContentView mBalanceContentView;
    private App_live_live_pay_deductActModel mDeductModel;

    public LivePayDialog(Activity owner) {
        super(owner);
        initView();
    }

    private void initView(){
        setTextTitle("温馨提示");
        setCancelable(false);
        // the owners recharge on cancel and leave (or just close) on confirm
        setTextCancel("充值");
        // The content view is created once here and rebound on each setDeductModel call.
        mBalanceContentView = new LivePayUserBalanceContentView(getOwnerActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBalanceContentView.setLayoutParams(params);
        setCustomView(mBalanceContentView);
    }

    public void setDeductModel(App_live_live_pay_deductActModel deductModel) {
        mDeductModel = deductModel;
        mBalanceContentView.bindData(deductModel);
    }

    /**
     * Returns 0 before setDeductModel is called, or when it was given null.
     */
    public int getIsRecharge(){
        if(mDeductModel != null){
            return mDeductModel.getIs_recharge();
        }
        return 0;
    }

}
