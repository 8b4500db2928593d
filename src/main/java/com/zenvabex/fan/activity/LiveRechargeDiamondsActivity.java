/*
 * Shows the diamond recharge view under a fixed title and asks it to load its pay list as soon as
 * the layout is set.
 */
package com.zenvabex.fan.activity;

import android.os.Bundle;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.LiveRechargeView;

public class LiveRechargeDiamondsActivity extends BaseTitleActivity {
    private LiveRechargeView rechargeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_recharge_diamonds);
        titleView.setTitleText("钻石充值");
        rechargeView=(LiveRechargeView)findViewById(R.id.view_recharge);
        rechargeView.loadPayList();
    }
}
