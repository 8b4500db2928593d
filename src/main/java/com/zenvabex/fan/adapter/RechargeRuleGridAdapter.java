package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.galvator.lib.library.adapter.SimpleRecyclerAdapter;
import cn.galvator.lib.library.adapter.holder.ItemViewHolder;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.RuleItemModel;

/**
 * 充值页（MainPayPageView）的规则网格：mode 0 直播钻石，2 游戏币
 */
public class RechargeRuleGridAdapter extends SimpleRecyclerAdapter<RuleItemModel> {

    private final int mode;

    public RechargeRuleGridAdapter(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    @Override
    public int getItemViewType(int position) {
        RuleItemModel rule = getItemAt(position);
        return rule == null ? 0 : rule.getOtherMoney();
    }

    @Override
    public int getLayoutId(ViewGroup container, int viewType) {
        return viewType == 1 ? R.layout.item_live_recharge_rule_other : R.layout.item_live_recharge_rule;
    }

    @Override
    public void bindItem(ItemViewHolder<RuleItemModel> holder, final int position, final RuleItemModel rule) {
        if (rule.getOtherMoney() == 0) {
            TextViewUtils.setTextOrEmpty((TextView) holder.findView(R.id.tv_diamonds), rule.getNumber(mode));
            TextViewUtils.setTextOrEmpty((TextView) holder.findView(R.id.tv_money), rule.getMoney_name());
            TextView tvGiftCoinsDec = holder.findView(R.id.tv_gift_coins_dec);
            if (TextUtils.isEmpty(rule.getGift_coins_des())) {
                ViewUtils.makeGone(tvGiftCoinsDec);
            } else {
                ViewUtils.show(tvGiftCoinsDec);
                TextViewUtils.setTextOrEmpty(tvGiftCoinsDec, rule.getGift_coins_des());
            }
        }
        holder.itemView.setSelected(rule.isChecked());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(position, rule, v);
            }
        });
    }

    /** 0 for a preset rule; non-zero for the typed-amount row (the caller's test for "other money"). */
    public int getItemPrice(int position) {
        RuleItemModel rule = getItemAt(position);
        return rule == null ? 0 : rule.getOtherMoney();
    }

    public void updateItems(List<RuleItemModel> items) {
        replaceItems(items);
    }
}
