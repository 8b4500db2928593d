/*
 * Shows selectable gift-count options in a recycler list, one PropGiftCountModel per
 * item_prop_gift_count row. The constructor sets SINGLE_MUST_ONE_SELECTED on the selection
 * manager. bindItem picks each row's background from the model's isSelected flag and its position,
 * and item taps are handed to dispatchClick.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.PropGiftCountModel;

import cn.galvator.lib.library.adapter.SimpleRecyclerAdapter;
import cn.galvator.lib.library.adapter.holder.ItemViewHolder;
import cn.galvator.lib.library.manager.SelectionManager;
import cn.galvator.lib.library.util.ViewUtils;

public class PropGiftCountAdapter extends SimpleRecyclerAdapter<PropGiftCountModel> {

    public PropGiftCountAdapter(Activity context) {
        super(context);
        getSelectionManager().setMode(SelectionManager.SelectionMode.SINGLE_MUST_ONE_SELECTED);
    }

    @Override
    public void bindItem(ItemViewHolder<PropGiftCountModel> holder, final int position, final PropGiftCountModel model) {
        TextView tvPropGiftCount = holder.findView(R.id.tv_prop_gift_count);
        tvPropGiftCount.setText(model.getNum());

        // The first item has its own pair of backgrounds, one selected and one unselected,
        // separate from all later items. For example, a selected item at position 0 gets
        // layer_transparent_stroke_m_second_color_corner_s14, while at position 3 it gets
        // layer_transparent_stroke_second_color_2dp.
        if (position == 0) {
            if (model.isSelected()) {
                ViewUtils.setBackgroundRes(tvPropGiftCount, R.drawable.layer_transparent_stroke_m_second_color_corner_s14);
            } else {
                ViewUtils.setBackgroundRes(tvPropGiftCount, R.drawable.layer_transparent_stroke_m_white_corner_s14);
            }
        } else {
            if (model.isSelected()) {
                ViewUtils.setBackgroundRes(tvPropGiftCount, R.drawable.layer_transparent_stroke_second_color_2dp);
            } else {
                ViewUtils.setBackgroundRes(tvPropGiftCount, R.drawable.layer_transparent_white_trb);
            }
        }
        // position and model are captured at bind time, so the click reports the row from this
        // binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(position, model, v);
            }
        });
    }

    @Override
    public int getLayoutId(ViewGroup parent, int viewType) {
        return R.layout.item_prop_gift_count;
    }
}
