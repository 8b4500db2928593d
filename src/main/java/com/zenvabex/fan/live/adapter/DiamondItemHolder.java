/*
 * Shows one pricing option as a list row with a charge button, and hands the item to
 * DiamondClickListener when that button is pressed. Mode 1 shows the description as the main text,
 * hides the icon and relabels the button "购买". Other modes show getNumber(mode) with the icon and
 * the description below it. The price always has two decimals after a "¥ " prefix.
 */
package com.zenvabex.fan.live.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.holder.ItemViewHolder;
import cn.galvator.lib.library.util.TextViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.pricing.PricingInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DiamondItemHolder<T extends PricingInfo> extends ItemViewHolder<T> {

    private ImageView iconView;
    private TextView numberView;
    private TextView priceView;
    private TextView descView;
    private Button chargeButton;
    private int mode;

    public DiamondItemHolder(int viewType, ViewGroup parent, int mode) {
        super(viewType, parent);
        this.mode = mode;
        numberView = findView(R.id.tv_diamond_number);
        priceView = findView(R.id.tv_diamond_price);
        descView = findView(R.id.tv_diamond_desc);
        chargeButton = findView(R.id.btn_charge_diamond);
        iconView = findView(R.id.iv_diamond_icon);

    }

    @Override
    public void onBindData(int position, final T item) {

        if (mode == 1) {
            iconView.setVisibility(View.GONE);
            TextViewUtils.setTextOrEmpty(numberView, item.getDesc());
            // Other modes keep whatever button text the layout gives.
            chargeButton.setText("购买");
            TextViewUtils.setTextOrEmpty(descView, "");
        } else {
            // Here the holder's own mode is passed to getNumber.
            String number = item.getNumber(mode);
            TextViewUtils.setTextOrEmpty(numberView, number);
            iconView.setVisibility(View.VISIBLE);
            TextViewUtils.setTextOrEmpty(descView, item.getDesc());
        }
        // E.g. a price of 6 shows as "¥ 6.00".
        TextViewUtils.setTextOrEmpty(priceView, "¥ " + new DecimalFormat("0.00").format(new BigDecimal(item.getPrice())));
        chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the button does nothing.
                if (clickListener != null) {
                    clickListener.onSelect(item);
                }
            }
        });
    }


    public DiamondClickListener clickListener;

    public void setClickListener(DiamondClickListener listener) {
        this.clickListener = listener;
    }

    public interface DiamondClickListener<T> {
        void onSelect(T pk);
    }
}
