/*
 * Shows the choices for how many of a gift to send, one PropGiftCountModel per row, in
 * item_live_gift_count. The constructor puts the base adapter's selection manager into
 * SINGLE_MUST_ONE_SELECTED mode. onBindItem calls bindView, which draws a border on any row whose
 * model reports isSelected. Row taps are handled by the adapter itself, registered as each row's
 * click listener.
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
import com.zenvabex.fan.model.PropGiftCountModel;
import com.zenvabex.fan.util.ImageLoader;

import java.util.List;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;
import cn.galvator.lib.library.manager.SelectionManager;
import cn.galvator.lib.library.util.Logger;
import cn.galvator.lib.library.util.ResourceUtils;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewUtils;

public class GiftCountAdapter extends BaseLayoutListAdapter<PropGiftCountModel> {

    /**
     * Created on first use by getSelectedBorder and then reused for every selected row, instead of
     * building a new drawable on each bind.
     */
    private GradientDrawable selectedBorder;

    public GiftCountAdapter(List<PropGiftCountModel> data, Activity activity) {
        super(data, activity);
        getSelectionManager().setMode(SelectionManager.SelectionMode.SINGLE_MUST_ONE_SELECTED);
    }

    @Override
    public int getLayoutId(int viewType, View convertView, ViewGroup parent) {
        return R.layout.item_live_gift_count;
    }

    private Drawable getSelectedBorder() {
        if (selectedBorder == null) {
            selectedBorder = new GradientDrawable();
            selectedBorder.setShape(GradientDrawable.RECTANGLE);
            // A rectangular outline 1 dp wide in the res_second_color resource color.
            selectedBorder.setStroke(ViewUtils.dpToPx(1.0F), ResourceUtils.getColor(R.color.res_second_color));
        }
        return selectedBorder;
    }

    @Override
    protected void bindView(int position, View view, ViewGroup parent, PropGiftCountModel item) {
        // Unselected rows get a null background explicitly, because a recycled row view may still
        // carry the border from a previously selected item.
        if (item.isSelected()) {
            ViewUtils.setBackground(view, getSelectedBorder());
        } else {
            ViewUtils.setBackground(view, null);
        }
    }

    @Override
    public void onBindItem(int position, View convertView, ViewGroup parent, PropGiftCountModel item) {


        ImageView ivGift = findCachedView(R.id.iv_gift, convertView);
        TextView tvIsMuch = findCachedView(R.id.tv_is_much, convertView);
        TextView tvGiftCount = findCachedView(R.id.tv_gift_count, convertView);


        bindView(position, convertView, parent, item);

        // A num of "custom_count" marks the entry for a user-chosen amount. That row shows a fixed
        // label and a bundled drawable in place of a number and a remote icon. num must be
        // non-null here, since equals is called on it.
        if (item.getNum().equals("custom_count")) {
            TextViewUtils.setTextOrEmpty(tvGiftCount, "其他");
            ImageLoader.load(R.drawable.ic_gift_custom_count).into(ivGift);
        } else {
            TextViewUtils.setTextOrEmpty(tvGiftCount, String.valueOf(item.getNum()));
            ImageLoader.load(item.getIcon()).into(ivGift);
        }

        // Passing this works only because the base adapter type is a View.OnClickListener, so taps
        // reach the adapter's own onClick.
        convertView.setOnClickListener(this);

        Logger.info(String.valueOf(position));

    }


}
