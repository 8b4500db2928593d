/*
 * Shows a row of effect icons from a list of a_2 items and reports taps. Each bind draws a
 * highlighted background for a selected item or a transparent one otherwise, sets the icon from
 * the b() resource, and installs a click listener that dispatches the tap and, when f() is
 * positive, shows the string with that resource id as a toast. The selection manager is put in
 * single, must-one-selected mode in the constructor, before any item is bound.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galvator.lib.library.adapter.SimpleRecyclerAdapter;
import cn.galvator.lib.library.adapter.holder.ItemViewHolder;
import cn.galvator.lib.library.manager.SelectionManager;
import cn.galvator.lib.library.util.ResourceUtils;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.util.ViewUtils;

import com.faceunity.b.a_2;
import com.zenvabex.fan.R;

public class BeautyEffectAdapter extends SimpleRecyclerAdapter<a_2> {

    public BeautyEffectAdapter(Activity activity) {
        super(activity);
        getSelectionManager().setMode(SelectionManager.SelectionMode.SINGLE_MUST_ONE_SELECTED);
    }

    @Override
    public int getLayoutId(ViewGroup parent, int viewType) {
        return R.layout.item_effect;
    }

    @Override
    public void bindItem(ItemViewHolder<a_2> holder, final int position, final a_2 item) {
        LinearLayout ll_effect_selected = (LinearLayout) holder.findView(R.id.ll_effect_selected);
        ImageView iv_effect = (ImageView) holder.findView(R.id.iv_effect);

        // Both branches write the background, so a reused row that showed a selected item loses
        // its highlight when it is rebound to an unselected one.
        if (item.isSelected()) {
            ViewUtils.setBackground(ll_effect_selected, ResourceUtils.getDrawable(R.drawable.effect_select));
        } else {
            ll_effect_selected.setBackgroundResource(R.color.transparent);
        }
        iv_effect.setImageResource(item.b());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(position, item, v);
                // An f() of zero or below means no toast, but the click has already been
                // dispatched by then.
                if (item.f() > 0) {
                    ToastUtils.show(getActivity().getResources().getString(item.f()));
                }
            }
        });
    }
}
