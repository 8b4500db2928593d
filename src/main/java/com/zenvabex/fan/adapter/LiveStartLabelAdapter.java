/*
 * Recycler adapter for the labels offered on the live-start page. Each row shows an image and a
 * title loaded from a HomeTabTitleModel. The selection manager is put in single-must-one mode, and
 * row taps are reported through dispatchClick with the position captured at bind time. Every row
 * uses the same layout.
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

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.HomeTabTitleModel;
import com.zenvabex.fan.util.ImageLoader;

/**
 * 开始直播页面标签Adapter
 */
public class LiveStartLabelAdapter extends SimpleRecyclerAdapter<HomeTabTitleModel> {
    public LiveStartLabelAdapter(Activity activity) {
        super(activity);
        // The manager keeps exactly one label selected; bindItem itself does not style the
        // selected row differently.
        getSelectionManager().setMode(SelectionManager.SelectionMode.SINGLE_MUST_ONE_SELECTED);
    }

    @Override
    public void bindItem(ItemViewHolder<HomeTabTitleModel> holder, final int position, final HomeTabTitleModel item) {
        ImageView ivLabel = (ImageView) holder.findView(R.id.iv_live_start_label);
        TextView tvLabel = (TextView) holder.findView(R.id.tv_live_start_label);

        ImageLoader.load(item.getImage()).into(ivLabel);
        tvLabel.setText(item.getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, so it stays tied to this row
                // until the row is rebound.
                dispatchClick(position, item, v);
            }
        });
    }

    @Override
    public int getLayoutId(ViewGroup parent, int viewType) {
        return R.layout.item_live_start_label;
    }
}
