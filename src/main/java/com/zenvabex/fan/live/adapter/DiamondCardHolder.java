/*
 * Shows one pricing option as a tappable card in one of three modes fixed at construction, and
 * passes the tapped item to DiamondCardClickListener. Mode 1 shows the description as the main
 * text without an icon. Modes 0 and 2 show getNumber(0) with the icon; mode 0 adds a "钻" suffix
 * and hides an empty tag, and mode 2 swaps in a money icon and centres the amount row. Every mode
 * shows the price rounded to whole yuan.
 */
package com.zenvabex.fan.live.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.holder.ItemViewHolder;
import cn.galvator.lib.library.util.TextViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.pricing.PricingInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DiamondCardHolder<T extends PricingInfo> extends ItemViewHolder<T> {

    private ImageView iconView;
    private TextView numberView;
    private TextView priceView;
    private TextView descView;
    private int mode;
    private RelativeLayout container;
    private LinearLayout moneyLayout;

    public DiamondCardHolder(int viewType, ViewGroup parent, int mode) {
        super(viewType, parent);
        this.mode = mode;
        numberView = findView(R.id.tv_diamond_number);
        priceView = findView(R.id.tv_diamond_price);
        descView = findView(R.id.tv_diamond_desc);
        container = findView(R.id.rl_diamond);
        iconView = findView(R.id.iv_diamond_icon);
        moneyLayout = findView(R.id.ll_money);
        // Mode 2 is set up once here because a holder's mode never changes; onBindData only sets
        // the description's text, so it stays hidden.
        if (mode == 2) {
            iconView.setImageResource(R.drawable.me_btn_money);
            descView.setVisibility(View.GONE);
            moneyLayout.setGravity(Gravity.CENTER);
        }

    }

    @Override
    public void onBindData(int position, final T item) {

        if (mode == 1) {
            iconView.setVisibility(View.GONE);
            TextViewUtils.setTextOrEmpty(numberView, item.getDesc());
            TextViewUtils.setTextOrEmpty(descView, "");
        } else {
            // The argument is always 0 here, whatever the mode.
            String number = item.getNumber(0);
            TextViewUtils.setTextOrEmpty(numberView, number);
            iconView.setVisibility(View.VISIBLE);
            TextViewUtils.setTextOrEmpty(descView, item.getDesc());
        }
        if (mode == 0) {
            // Appends to the text just set, e.g. "60" becomes "60钻".
            numberView.setText(numberView.getText().toString() + "钻");

            String item_tag = item.getDesc();
            if (item_tag == null || item_tag.equals("")) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
            }
        }
        // DecimalFormat("0") drops the fraction with half-even rounding, so 30 shows as "30元" and
        // 6.5 as "6元".
        TextViewUtils.setTextOrEmpty(priceView, new DecimalFormat("0").format(new BigDecimal(item.getPrice())) + "元");

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSelect(item);
                }
            }
        });
    }

    public DiamondCardClickListener clickListener;

    public void setClickListener(DiamondCardClickListener listener) {
        this.clickListener = listener;
    }

    public interface DiamondCardClickListener<T> {
        void onSelect(T pk);
    }
}
