package com.zenvabex.fan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.TextViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.App_WithDrawAccountModel;

/**
 * 我的收益：可提现和待提现的收益，进入提现和提现记录
 */
public class LiveUserProfitActivity extends BaseTitleActivity {

    private TextView canUseText;
    private TextView readyRefundText;
    private TextView withdrawButton;
    private TextView recordButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_user_profit);
        titleView.setTitleText("我的收益");
        titleView.setLeftImage(R.drawable.ic_arrow_left_main_color);

        canUseText = (TextView) findViewById(R.id.tv_can_use_ticket);
        readyRefundText = (TextView) findViewById(R.id.tv_ready_refund_ticket);
        withdrawButton = (TextView) findViewById(R.id.tv_withdraw);
        recordButton = (TextView) findViewById(R.id.tv_withdraw_record);
        withdrawButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so a withdrawal made meanwhile shows at once.
        loadProfit();
    }

    private void loadProfit() {
        LiveApi.requestWithdrawAccount(new BaseApiCallback<App_WithDrawAccountModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    TextViewUtils.setTextOrEmpty(canUseText, actModel.getCan_use_ticket() + AppConfig.getTicketName());
                    TextViewUtils.setTextOrEmpty(readyRefundText, getString(R.string.me_profit_ready_refund,
                            actModel.getReady_refund_ticket() + AppConfig.getTicketName()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == withdrawButton) {
            startActivity(new Intent(this, LiveTakeRewardActivity.class));
        } else if (v == recordButton) {
            startActivity(new Intent(this, LiveUserProfitRecordActivity.class));
        }
    }
}
