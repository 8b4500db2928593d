/*
 * Lists payment methods with an icon, a name and a selection mark, with the selection manager in
 * single, must-one-selected mode. A tap goes first to the selection manager and then to
 * dispatchClick. Each bind draws the mark by comparing the manager's selected index with the row
 * position.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.SimpleRecyclerAdapter;
import cn.galvator.lib.library.adapter.holder.ItemViewHolder;
import cn.galvator.lib.library.manager.SelectionManager;
import cn.galvator.lib.library.util.TextViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.PayItemModel;
import com.zenvabex.fan.util.ImageLoader;

public class PaymentMethodAdapter extends SimpleRecyclerAdapter<PayItemModel> {
    public PaymentMethodAdapter(Activity activity) {
        super(activity);
        getSelectionManager().setMode(SelectionManager.SelectionMode.SINGLE_MUST_ONE_SELECTED);
    }

    @Override
    public void bindItem(ItemViewHolder<PayItemModel> holder, final int position, final PayItemModel model) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection manager handles the tap before dispatchClick, so listeners run
                // after any selection change it makes.
                getSelectionManager().performClick(position);
                dispatchClick(position, model, v);
            }
        });

        ImageView iv_pay_icon = holder.findView(R.id.iv_pay_icon);
        TextView tv_pay_name = holder.findView(R.id.tv_pay_name);
        ImageView iv_payment_select = holder.findView(R.id.iv_payment_select);

        TextViewUtils.setTextOrEmpty(tv_pay_name, model.getName());
        ImageLoader.load(model.getLogo()).into(iv_pay_icon);
        // The mark follows the manager's index, not a flag on the model; a row is marked only when
        // that index equals its position.
        iv_payment_select.setSelected(getSelectionManager().getSelectedIndex() == position);
    }

    @Override
    public int getLayoutId(ViewGroup parent, int viewType) {
        return R.layout.item_payment_method_list;
    }
}
