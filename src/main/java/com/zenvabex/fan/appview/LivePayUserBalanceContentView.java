package com.zenvabex.fan.appview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.model.App_live_live_pay_deductActModel;

/**
 * 付费直播余额提示：收费标准、当前余额，余额不足时提示充值
 */
public class LivePayUserBalanceContentView extends BaseAppView {

    private TextView tvFee;
    private TextView tvBalance;
    private TextView tvLow;

    public LivePayUserBalanceContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LivePayUserBalanceContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LivePayUserBalanceContentView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setContentView(R.layout.view_live_pay_user_balance_content);
        tvFee = (TextView) findViewById(R.id.tv_fee);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvLow = (TextView) findViewById(R.id.tv_low);
    }

    /**
     * live_pay_type 1 charges per scene, otherwise per minute.
     */
    public void bindData(App_live_live_pay_deductActModel model) {
        if (model == null) {
            return;
        }
        int format = model.getLive_pay_type() == 1 ? R.string.room_pay_fee_per_scene : R.string.room_pay_fee_per_minute;
        TextViewUtils.setTextOrEmpty(tvFee, getContext().getString(format, model.getLive_fee()));
        TextViewUtils.setTextOrEmpty(tvBalance, getContext().getString(R.string.me_recharge_balance,
                String.valueOf(model.getDiamonds()), AppConfig.getDiamondName()));
        if (model.getIs_diamonds_low() == 1 || model.getIs_recharge() == 1) {
            ViewUtils.show(tvLow);
        } else {
            ViewUtils.makeGone(tvLow);
        }
    }
}
