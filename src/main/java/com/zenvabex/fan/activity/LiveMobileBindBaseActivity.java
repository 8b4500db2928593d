package com.zenvabex.fan.activity;

import com.zenvabex.fan.model.App_ProfitBindingActModel;

/**
 * 手机绑定基类
 */

public abstract class LiveMobileBindBaseActivity extends BaseTitleActivity {
    /**
     * 绑定成功后的处理
     */
    protected abstract void onBindSucceeded(final App_ProfitBindingActModel actModel);

    /**
     * 绑定手机号码
     */
    protected abstract void bindWithCode(String verifyCode);
}
