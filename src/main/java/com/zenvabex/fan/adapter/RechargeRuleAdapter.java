/*
 * List adapter for recharge rules that mixes fixed-amount rows with an other-amount entry. The
 * view type comes from each item's is_other_money flag: 1 when it is true and 0 otherwise.
 * getLayoutId and bindItem both switch on that type, so each row's layout and binding stay in
 * step. Rule rows report the chosen RuleItemModel and the other-amount row reports a plain click,
 * both through one RechargeRuleListener.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewFinder;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.RuleItemModel;

import java.util.List;

/**
 * 充值规则列表的Adapter
 */
public class RechargeRuleAdapter extends BaseLayoutListAdapter {
    private RechargeRuleListener listener;

    @Override
    public void onBindItem(int position, View view, ViewGroup parent, Object item) {
        bindItem(position, view, parent, (RuleItemModel) item);
    }

    public RechargeRuleAdapter(List list, Activity activity) {
        super(list, activity);
    }

    @Override
    public int getViewTypeCount() {
        // This must cover both types that getItemViewType returns, 0 and 1. The ListView keeps a
        // separate recycling pool for each type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position) != null) {
            RuleItemModel ruleItem = (RuleItemModel) getItem(position);
            return ruleItem.is_other_money() ? 1 : 0; // 规则
        }
        // A null item falls back to the rule type.
        return 0;
    }

    @Override
    public int getLayoutId(int position, View view, ViewGroup parent) {
        // resId would stay 0 only for a type outside 0 and 1, and getItemViewType never returns
        // one.
        int resId = 0;
        switch (getItemViewType(position)) {
            case 0: // 规则
                resId = R.layout.item_live_recharge_rule;
                break;
            case 1:
                // 其它金额
                resId = R.layout.item_live_recharge_rule_other;
                break;
        }
        return resId;
    }

    public void bindItem(int position, View view, ViewGroup parent, final RuleItemModel rule) {
        int itemViewType = getItemViewType(position);
        // The type is recomputed from the item here, so a row gets the binding that matches the
        // layout chosen for it.
        if (itemViewType == 1) {
            bindOtherMoney(view);
        } else {
            bindRule(view, rule);
        }
    }

    /**
     * 绑定充值规则数据
     */
    private void bindRule(View itemView, final RuleItemModel rule) {
        TextView tvDiamonds = (TextView) ViewFinder.findView(R.id.tv_diamonds, itemView);
        TextView tvMoney = (TextView) ViewFinder.findView(R.id.tv_money, itemView);
        TextView tvGiftCoinsDec = (TextView) ViewFinder.findView(R.id.tv_gift_coins_dec, itemView);

        TextViewUtils.setTextOrEmpty(tvDiamonds, rule.getDiamonds() + "");
        TextViewUtils.setTextOrEmpty(tvMoney, rule.getMoney_name());
        // An empty or null gift description hides its line. show is called in the other branch so
        // that reused rows get the line back.
        if (TextUtils.isEmpty(rule.getGift_coins_des())) {
            ViewUtils.makeGone(tvGiftCoinsDec);
        } else {
            ViewUtils.show(tvGiftCoinsDec);
            TextViewUtils.setTextOrEmpty(tvGiftCoinsDec, rule.getGift_coins_des());
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is used without a null check, so setListener must be called before any
                // row can be tapped.
                listener.onRuleSelected(rule);
            }
        });
    }

    /**
     * 绑定自定义金额数据
     */
    private void bindOtherMoney(View itemView) {
        // Only a click handler is bound; this row displays no item data.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onOtherMoneyClick();
            }
        });
    }

    public void setListener(RechargeRuleListener listener) {
        this.listener = listener;
    }

    public interface RechargeRuleListener {
        void onRuleSelected(RuleItemModel rule);
        void onOtherMoneyClick();
    }
}
