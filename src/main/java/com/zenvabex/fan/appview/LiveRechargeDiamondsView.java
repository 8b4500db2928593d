package com.zenvabex.fan.appview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.galvator.lib.library.listener.OnItemClickListener;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.PayItemAdapter;
import com.zenvabex.fan.adapter.RechargeRuleAdapter;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.model.App_rechargeActModel;
import com.zenvabex.fan.model.PayItemModel;
import com.zenvabex.fan.model.RuleItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值钻石：选择支付方式，再选择充值规则或输入其它金额。
 * The other-amount page is a second step: {@link #canGoBack()} is true while it shows.
 */
public class LiveRechargeDiamondsView extends BaseAppView {

    public interface OnChosePayRuleListener {
        void onChosePayRule(int payID, int ruleID);

        void onChoseAmount(int payID, int amount);
    }

    private TextView tvDiamonds;
    private GridView gvPay;
    private GridView gvRule;
    private View llRules;
    private View llOtherAmount;
    private EditText etMoney;
    private TextView tvOtherDiamonds;
    private TextView tvConfirm;

    private PayItemAdapter payAdapter;
    private RechargeRuleAdapter ruleAdapter;
    private App_rechargeActModel model;
    private PayItemModel selectedPay;
    private OnChosePayRuleListener listener;

    public LiveRechargeDiamondsView(Activity activity, App_rechargeActModel model) {
        super(activity);
        this.model = model;
        initContent();
    }

    private void initContent() {
        setContentView(R.layout.view_live_recharge_diamonds);
        tvDiamonds = (TextView) findViewById(R.id.tv_diamonds);
        gvPay = (GridView) findViewById(R.id.gv_pay);
        gvRule = (GridView) findViewById(R.id.gv_rule);
        llRules = findViewById(R.id.ll_rules);
        llOtherAmount = findViewById(R.id.ll_other_amount);
        etMoney = (EditText) findViewById(R.id.et_money);
        tvOtherDiamonds = (TextView) findViewById(R.id.tv_other_diamonds);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        payAdapter = new PayItemAdapter(new ArrayList<PayItemModel>(), getActivity());
        payAdapter.setItemClickListener(new OnItemClickListener<PayItemModel>() {
            @Override
            public void onItemClick(int position, PayItemModel item, View view) {
                selectPay(item);
            }
        });
        gvPay.setAdapter(payAdapter);

        ruleAdapter = new RechargeRuleAdapter(new ArrayList<RuleItemModel>(), getActivity());
        ruleAdapter.setListener(new RechargeRuleAdapter.RechargeRuleListener() {
            @Override
            public void onRuleSelected(RuleItemModel rule) {
                if (selectedPay != null && listener != null) {
                    listener.onChosePayRule(selectedPay.getId(), rule.getId());
                }
            }

            @Override
            public void onOtherMoneyClick() {
                showOtherAmount();
            }
        });
        gvRule.setAdapter(ruleAdapter);

        etMoney.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                showOtherDiamonds();
            }
        });
        tvConfirm.setOnClickListener(this);

        if (model != null) {
            bindData(model);
        }
    }

    public void setOnChosePayRuleListener(OnChosePayRuleListener listener) {
        this.listener = listener;
    }

    public void bindData(App_rechargeActModel model) {
        this.model = model;
        if (model == null) {
            return;
        }
        TextViewUtils.setTextOrEmpty(tvDiamonds, getContext().getString(R.string.me_recharge_balance,
                String.valueOf(model.getDiamonds()), AppConfig.getDiamondName()));
        List<PayItemModel> payList = model.getPay_list() != null ? model.getPay_list() : new ArrayList<PayItemModel>();
        payAdapter.updateItems(payList);
        PayItemModel first = null;
        for (PayItemModel item : payList) {
            if (item.isSelected()) {
                first = item;
                break;
            }
        }
        if (first == null && !payList.isEmpty()) {
            first = payList.get(0);
        }
        selectPay(first);
    }

    private void selectPay(PayItemModel pay) {
        selectedPay = pay;
        for (Object item : payAdapter.getItems()) {
            ((PayItemModel) item).setSelected(item == pay);
        }
        payAdapter.notifyDataSetChanged();

        List<RuleItemModel> rules = new ArrayList<>();
        if (pay != null && pay.getRule_list() != null) {
            rules.addAll(pay.getRule_list());
        }
        if (pay != null && model.getShow_other() == 1) {
            RuleItemModel other = new RuleItemModel();
            other.setIs_other_money(true);
            rules.add(other);
        }
        ruleAdapter.updateItems(rules);
    }

    private void showOtherAmount() {
        ViewUtils.makeGone(llRules);
        ViewUtils.show(llOtherAmount);
        etMoney.setText("");
        showOtherDiamonds();
    }

    private void showOtherDiamonds() {
        int amount = parseAmount();
        long diamonds = (long) amount * model.getRate();
        TextViewUtils.setTextOrEmpty(tvOtherDiamonds, getContext().getString(R.string.me_recharge_other_diamonds,
                String.valueOf(diamonds), AppConfig.getDiamondName()));
    }

    private int parseAmount() {
        String text = etMoney.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean canGoBack() {
        return llOtherAmount.getVisibility() == View.VISIBLE;
    }

    public void goBack() {
        ViewUtils.makeGone(llOtherAmount);
        ViewUtils.show(llRules);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvConfirm) {
            int amount = parseAmount();
            if (amount <= 0) {
                ToastUtils.show("请输入充值金额");
                return;
            }
            if (selectedPay != null && listener != null) {
                listener.onChoseAmount(selectedPay.getId(), amount);
            }
        }
    }
}
