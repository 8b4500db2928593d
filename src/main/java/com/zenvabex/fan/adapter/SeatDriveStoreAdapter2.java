/*
 * Lists drives in a store with name, icon, a price block and a buy button, and sends play and buy
 * taps to one SeatDriveStoreListener. Only the first entry of the model's price list feeds the
 * price block. The block is hidden when the list is empty, when its first entry is null, or when
 * that entry has no price. The shown price is derived from that price and its discount, and the
 * struck-out original is hidden when the discount works out to a factor of exactly 1.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.SimpleRecyclerAdapter;
import cn.galvator.lib.library.adapter.holder.ItemViewHolder;
import cn.galvator.lib.library.util.CollectionUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.DriveListModel;
import com.zenvabex.fan.model.DrivePriceModel;
import com.zenvabex.fan.util.ImageLoader;
import com.zenvabex.fan.view.LiveDrawLineTextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

class SeatDriveStoreAdapter2 extends SimpleRecyclerAdapter<DriveListModel> {

    public SeatDriveStoreListener listener;

    public SeatDriveStoreAdapter2(List<DriveListModel> data, Activity activity) {
        super(data, activity);
    }

    @Override
    public int getLayoutId(ViewGroup parent, int viewType) {
        return R.layout.item_live_seat_drive_store_child;
    }

    @Override
    public void bindItem(ItemViewHolder<DriveListModel> holder, final int position, final DriveListModel model) {
        LinearLayout rl_price_layout = holder.findView(R.id.rl_price_layout);
        LinearLayout ll_discount_layout = holder.findView(R.id.ll_discount_layout);
        TextView tv_seat_drive_name = holder.findView(R.id.tv_seat_drive_name);
        TextView tv_seat_drive_unit = holder.findView(R.id.tv_seat_drive_unit);
        tv_seat_drive_name.setText(model.getName());
        LiveDrawLineTextView tv_price2 = holder.findView(R.id.tv_seat_drive_original_price);
        TextView tv_price3 = holder.findView(R.id.tv_seat_drive_price);
        TextView tv_time = holder.findView(R.id.tv_seat_drive_time);

        DecimalFormat df = new DecimalFormat("0");
        if (!CollectionUtils.isEmpty(model.getPrices())) {
            if (model.getPrices().get(0) != null) {
                String price1 = ((DrivePriceModel) model.getPrices().get(0)).getPrice();
                String discount = ((DrivePriceModel) model.getPrices().get(0)).getDiscount();
                if (!TextUtils.isEmpty(price1)) {
                    rl_price_layout.setVisibility(View.VISIBLE);
                    // An empty discount is treated as "10", which gives a factor of 1 below.
                    if (TextUtils.isEmpty(discount)) {
                        discount = "10";
                        tv_price2.setVisibility(View.GONE);
                    }
                    Double price = Double.parseDouble(price1);
                    // back is the discount divided by 10, and the displayed value is price × back
                    // × 10, rounded half-even to a whole number: price "100" with discount "8"
                    // gives back 0.8 and the text "800"; with discount "10" it gives "1000".
                    Double back = Double.parseDouble(discount) / 10;
                    price = price * back;
                    tv_price3.setText("" + df.format(new BigDecimal(price * 10)));
                    String day = ((DrivePriceModel) model.getPrices().get(0)).getEffect_day();
                    if (!TextUtils.isEmpty(day)) {
                        tv_time.setText("(" + day + "天)");
                    }
                    // Unlike tv_time, this text is set whatever day holds; a null day appears as
                    // the text null.
                    tv_price2.setText(df.format(new BigDecimal(Double.parseDouble(price1))) + "元/" + day + "天");
                    // This is an exact comparison: only a discount parsing to exactly 10 hides the
                    // original price and centers the discount block, while "9.5" or "0" leave it
                    // visible and centered vertically.
                    if (back == 1) {
                        tv_price2.setVisibility(View.GONE);
                        ll_discount_layout.setGravity(Gravity.CENTER);
                    } else {
                        tv_price2.setVisibility(View.VISIBLE);
                        ll_discount_layout.setGravity(Gravity.CENTER_VERTICAL);
                    }
                } else {
                    rl_price_layout.setVisibility(View.GONE);
                }
            } else {
                rl_price_layout.setVisibility(View.GONE);
            }
        } else {
            rl_price_layout.setVisibility(View.GONE);
        }

        RelativeLayout rl_seat_drive_play = holder.findView(R.id.rl_seat_drive_play);
        ImageView iv_seat_drive = (ImageView) holder.findView(R.id.iv_seat_drive);
        ImageLoader.load(model.getIcon()).into(iv_seat_drive);
        Button btn_seat_drive_buy = holder.findView(R.id.btn_seat_drive_buy);

        // Play and buy taps go to the listener field read at tap time and are ignored while it is
        // null; position is the bind-time index.
        rl_seat_drive_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayClick(v, model, position);
                }
            }
        });

        btn_seat_drive_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBuyClick(v, model, position);
                }
            }
        });
    }

    public void setListener(SeatDriveStoreListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the play area and the buy button; each gets the tapped view, the row's model
     * and its bind-time position.
     */
    public interface SeatDriveStoreListener {
        void onPlayClick(View view, DriveListModel model, int position);

        void onBuyClick(View view, DriveListModel model, int position);
    }
}
