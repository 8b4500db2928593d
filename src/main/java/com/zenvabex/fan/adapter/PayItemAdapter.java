/*
 * List adapter for the payment method options in the recharge dialog. Each row shows the option
 * name. A selected model gets a filled style, white text on the main colour; otherwise the row
 * gets an outlined style in the main colour. Taps are forwarded through dispatchClick with the
 * row's position, its model and its root view.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewFinder;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.util.ResourceUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.PayItemModel;

import java.util.List;

/**
 * 充值支付选项的Adapter
 */
public class PayItemAdapter extends BaseLayoutListAdapter {
    @Override
    public void onBindItem(int position, View view, ViewGroup parent, Object item) {
        bindItem(position, view, parent, (PayItemModel) item);
    }

    public PayItemAdapter(List list, Activity activity) {
        super(list, activity);

    }

    @Override
    public int getLayoutId(int position, View view, ViewGroup parent) {
        return R.layout.item_live_recharge_pay_dialog;
    }

    public void bindItem(final int position, final View itemView, ViewGroup parent, final PayItemModel item) {
        TextView tvPayName = (TextView) ViewFinder.findView(R.id.tv_name, itemView);
        TextViewUtils.setTextOrEmpty(tvPayName, item.getName());

        // Both branches set text colour and background, so a reused row never keeps the other
        // state's styling.
        if (item.isSelected()) {
            tvPayName.setTextColor(ResourceUtils.getColor(R.color.white));
            ViewUtils.setBackgroundRes(tvPayName, R.drawable.layer_main_color_corner_12dp);
        } else {
            tvPayName.setTextColor(ResourceUtils.getColor(R.color.res_main_color));
            ViewUtils.setBackgroundRes(tvPayName, R.drawable.layer_white_stroke_main_color_corner_12dp);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemView is passed here instead of v, but they are the same object because the
                // listener is set on itemView.
                dispatchClick(position, item, itemView);
            }
        });
    }
}
