/*
 * Lets the user request a withdrawal of live rewards. On creation it fetches the withdrawal
 * account, which supplies a conversion ratio and a daily maximum that are stored in fields. While
 * the user types, a text watcher clamps the entered number to that maximum. On submit, the amount
 * is divided by the ratio and sent to the withdrawal API, and the screen closes once the server
 * accepts it.
 */
package com.zenvabex.fan.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.DecimalUtils;
import cn.galvator.lib.library.util.ToastUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.App_WithDrawAccountModel;
import com.zenvabex.fan.model.BaseActModel;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class LiveTakeRewardActivity extends BaseTitleActivity implements TextWatcher {

    private TextView totalAvailableText;
    private EditText rewardInput;
    private TextView submitButton;

    /**
     * Stays 0 until the account request succeeds, so before then any positive input is clamped to
     * 0.
     */
    private int dayTicketMax;
    /**
     * Kept as the server's string and parsed only at submit time; null until the account request
     * succeeds.
     */
    private String ratio;
    private TextView moneyText;
    private TextView accountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_live_take_reward1);
        totalAvailableText = (TextView) findViewById(R.id.tv_total_available);
        rewardInput = (EditText) findViewById(R.id.et_reward_num);
        submitButton = (TextView) findViewById(R.id.tv_do_submit);

        moneyText = (TextView) findViewById(R.id.tv_money);
        accountText = (TextView) findViewById(R.id.tv_account);

        initTitleBar();
        bindListeners();

        loadAccountInfo();
    }

    private void initTitleBar() {
        titleView.setTitleText("提现");
        titleView.setLeftImage(R.drawable.ic_arrow_left_main_color);
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
        rewardInput.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_do_submit:
                submitWithdraw();
                break;
        }
    }

    private void loadAccountInfo() {
        LiveApi.requestWithdrawAccount(new BaseApiCallback<App_WithDrawAccountModel>() {
            @Override
            protected void onSuccess(ApiResponse result) {
                // Fields are set only on an ok response; otherwise the ratio stays null and
                // submission is refused.
                if (actModel.isOk()) {
                    LiveTakeRewardActivity.this.ratio = actModel.getRatio();

                    accountText.setText("支付宝(" + actModel.getAlipay_account() + ")");
                    DecimalFormat df = new DecimalFormat("0.00");

                    dayTicketMax = actModel.getDay_ticket_max();
                    String ticketStr = String.valueOf(dayTicketMax);
                    // The whole-number limit passes through BigDecimal so the two-decimal pattern
                    // applies, e.g. 500 is shown as 500.00.
                    totalAvailableText.setText("最高可提现金额为" + df.format(new BigDecimal(ticketStr)) + "元");
                }
            }
        });
    }

    private void submitWithdraw() {
        String moneyStr = rewardInput.getText().toString();
        if (TextUtils.isEmpty(moneyStr)) {
            ToastUtils.show("请输入提现金额");
            return;
        }

        // A missing ratio parses as nothing and stays 0, so the zero check covers both "not loaded
        // yet" and a server ratio of 0, and also prevents dividing by zero below.
        double ratioStr = 0;
        if (!TextUtils.isEmpty(ratio)) {
            ratioStr = Double.parseDouble(ratio);
        }
        if (ratioStr == 0) {
            ToastUtils.show("请稍后再试");
            return;
        }

        // Convert the entered amount by the server-provided ratio before submitting
        double value = Double.parseDouble(moneyStr) / ratioStr;
        // For example, with a ratio of 0.5, entering 100 gives 200, which DecimalUtils.round with
        // 0 rounds before it is sent as a string.
        LiveApi.requestSubmitWithdraw(String.valueOf(DecimalUtils.round(value, 0)), new BaseApiCallback<BaseActModel>() {
            @Override
            protected void onSuccess(ApiResponse result) {
                if (actModel.isOk()) {
                    ToastUtils.show("已提交审核");
                    finish();
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String input = s.toString();
        // Clamp the input to the daily maximum
        if (!TextUtils.isEmpty(input)) {
            // Calling setText from inside afterTextChanged triggers this watcher again. On that
            // second pass the value equals the maximum, so it is not greater and the loop stops.
            // For example, with a maximum of 500, typing 600 replaces the text with 500.
            long i = Long.parseLong(input);
            if (i > dayTicketMax) {
                rewardInput.setText(String.valueOf(dayTicketMax));
            }
        }

    }
}
