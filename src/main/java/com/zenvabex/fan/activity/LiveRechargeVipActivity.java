/*
 * Shows the VIP recharge view and loads its rules with no preset rule. Leaving through either the
 * title's left button or the back key posts a VipRechargeExitEvent.
 */
package com.zenvabex.fan.activity;

import android.os.Bundle;

import cn.galvator.lib.library.title.SDTitleItem;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.LiveRechargeVipView;
import com.zenvabex.fan.bean.VipRechargeExitEvent;
import com.zenvabex.fan.model.RuleItemModel;
import com.sunday.eventbus.SDEventManager;

public class LiveRechargeVipActivity extends BaseTitleActivity {
    private LiveRechargeVipView vipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_recharge_vip);
        vipView=(LiveRechargeVipView)findViewById(R.id.view_recharge_vip);
        titleView.setTitleText("VIP会员");
        // The null is cast to RuleItemModel so the call picks the overload that takes a single
        // rule.
        vipView.loadVipRules((RuleItemModel) null);
    }

    @Override
    public void onClickLeft(SDTitleItem item) {
        // The exit event is posted after the base class has handled the click.
        super.onClickLeft(item);
        postRefreshEvent();
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same event path as the title button, so both ways out
        // notify subscribers.
        super.onBackPressed();
        postRefreshEvent();
    }

    private void postRefreshEvent(){
        SDEventManager.post(new VipRechargeExitEvent());
    }
}
