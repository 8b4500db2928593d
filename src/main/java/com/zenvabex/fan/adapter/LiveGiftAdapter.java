/*
 * Binds the gift picker rows. Each LiveGiftModel shows its icon, name, diamond price and an
 * optional tv_is_much label, and a selected gift gets a 1 dp outline in the _fb7ba7 color
 * resource. Unlike GiftCountAdapter, the constructor leaves the selection manager's mode
 * unchanged. Taps go to the adapter itself as each row's click listener.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.LiveGiftModel;
import com.zenvabex.fan.util.ImageLoader;

import java.util.List;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;
import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.ResourceUtils;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewUtils;

public class LiveGiftAdapter extends BaseLayoutListAdapter<LiveGiftModel> {

    /**
     * Lazily built by getSelectedBorder and then shared by every selected row.
     */
    private GradientDrawable selectedBorder;

    public LiveGiftAdapter(List<LiveGiftModel> data, Activity activity) {
        super(data, activity);
    }

    @Override
    public int getLayoutId(int viewType, View convertView, ViewGroup parent) {
        return R.layout.item_live_gift;
    }

    private Drawable getSelectedBorder() {
        if (selectedBorder == null) {
            selectedBorder = new GradientDrawable();
            selectedBorder.setShape(GradientDrawable.RECTANGLE);
            selectedBorder.setStroke(ViewUtils.dpToPx(1.0F), ResourceUtils.getColor(R.color._fb7ba7));
        }
        return selectedBorder;
    }

    @Override
    protected void bindView(int position, View view, ViewGroup parent, LiveGiftModel item) {
        // The else branch clears the border so a recycled view that showed a selected gift does
        // not keep its outline.
        if (item.isSelected()) {
            ViewUtils.setBackground(view, getSelectedBorder());
        } else {
            ViewUtils.setBackground(view, null);
        }
    }

    @Override
    public void onBindItem(int position, View convertView, ViewGroup parent, LiveGiftModel item) {


        ImageView ivGift = findCachedView(R.id.iv_gift, convertView);
        TextView tvIsMuch = findCachedView(R.id.tv_is_much, convertView);
        TextView tvGiftName = findCachedView(R.id.tv_gift_name, convertView);
        TextView tvPrice = findCachedView(R.id.tv_price, convertView);


        // Only an is_much value of exactly 1 shows the label; any other value, including 0, hides
        // it, which also resets recycled rows.
        if (item.getIs_much() == 1) {
            ViewUtils.show(tvIsMuch);
        } else {
            ViewUtils.makeGone(tvIsMuch);
        }

        bindView(position, convertView, parent, item);

        // String.valueOf formats the diamond count as text, so 520 becomes "520".
        TextViewUtils.setTextOrEmpty(tvPrice, String.valueOf(item.getDiamonds()));
        TextViewUtils.setTextOrEmpty(tvGiftName, String.valueOf(item.getName()));
        ImageLoader.load(item.getIcon()).into(ivGift);
        convertView.setOnClickListener(this);

        Logger.info(String.valueOf(position));

    }
}
