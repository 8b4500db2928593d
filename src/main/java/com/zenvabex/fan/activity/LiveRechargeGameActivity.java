/*
 * Shows the chip recharge view under a fixed title and asks it to load its pay list as soon as the
 * layout is set.
 */
package com.zenvabex.fan.activity;

import android.os.Bundle;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.LiveRechargeGameView;

/**
 * 筹码充值
 */
public class LiveRechargeGameActivity extends BaseTitleActivity {
    private LiveRechargeGameView rechargeView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_recharge_game);
        titleView.setTitleText("筹码充值");
        rechargeView=(LiveRechargeGameView)findViewById(R.id.view_recharge);
        rechargeView.loadPayList();
    }
}
