/*
 * Shows the price options for a drive as selectable cards in single, must-one-selected mode. Each
 * bind writes the discounted price, the day count and the struck-out original price. It then uses
 * the parsed discount to decide whether the original price is visible and how the price block is
 * centered. The card background follows the model's selected flag, and taps go to dispatchClick
 * with the bound position.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.SimpleRecyclerAdapter;
import cn.galvator.lib.library.adapter.holder.ItemViewHolder;
import cn.galvator.lib.library.manager.SelectionManager;
import cn.galvator.lib.library.util.ParseUtils;
import cn.galvator.lib.library.util.ResourceUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.DrivePriceModel;
import com.zenvabex.fan.view.LiveDrawLineTextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class SeatDrivePriceAdapter extends SimpleRecyclerAdapter<DrivePriceModel> {

    public SeatDrivePriceAdapter(List<DrivePriceModel> data, Activity activity) {
        super(data, activity);
        getSelectionManager().setMode(SelectionManager.SelectionMode.SINGLE_MUST_ONE_SELECTED);
    }

    @Override
    public int getLayoutId(ViewGroup parent, int viewType) {
        return R.layout.item_seat_drive_price1;
    }

    @Override
    public void bindItem(ItemViewHolder<DrivePriceModel> holder, final int position, final DrivePriceModel model) {
        RelativeLayout layout = holder.findView(R.id.rl_seat_price_item);
        LinearLayout ll_price_layout = holder.findView(R.id.ll_price_layout);
        TextView tv_price1 = holder.findView(R.id.tv_seat_drive_price1);
        LiveDrawLineTextView tv_price2 = holder.findView(R.id.tv_seat_drive_original_price);
        TextView tv_time = holder.findView(R.id.tv_seat_drive_time);

        DecimalFormat df = new DecimalFormat("0");
        String price1 = model.getPrice();
        // The price texts are written only for a non-empty price; a non-numeric price makes
        // parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(price1)) {
            Double price_1 = Double.parseDouble(price1);
            // The discounted text comes ready-made from getDiscountPrice; price_1 feeds only the
            // struck-out original.
            tv_price1.setText(model.getDiscountPrice());
            String day = model.getEffect_day();
            if (!TextUtils.isEmpty(day)) {
                tv_time.setText("/" + day + "天");
            }
            // DecimalFormat "0" rounds to a whole number using half-even rounding: price "30.6"
            // with day "7" gives "31/7天", and an empty day gives just "31".
            tv_price2.setText(df.format(new BigDecimal(price_1)) + (TextUtils.isEmpty(day) ? "" : "/" + day + "天"));
        }

        // A missing or unreadable discount counts as 10, no discount. The struck-out original
        // price shows only for values strictly between 0 and 10, so both 10 and 0 hide it.
        float discount = ParseUtils.parseFloat(model.getDiscount(), 10);
        if (discount < 10.0 && discount > 0) {
            tv_price2.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_price_layout.getLayoutParams();
            // addRule with 0 removes a rule, so the two branches swap CENTER_IN_PARENT and
            // CENTER_HORIZONTAL; without the removal, a reused card would keep the rule from its
            // previous bind.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            tv_price2.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_price_layout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        if (model.isSelected()) {
            layout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.layer_seat_drive_pressed));
        } else {
            layout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.bg_seat_price_normal));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(position, model, v);
            }
        });
    }
}
