/*
 * Shows the live room plugins in item_live_creater_plugin rows with image and name, and marks the
 * active plugin with a selected label. Row taps are handled by the adapter itself acting as the
 * click listener.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;
import cn.galvator.lib.library.util.TextViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.PluginModel;
import com.zenvabex.fan.util.ImageLoader;

import java.util.List;

/**
 * 直播间 插件
 */

public class PluginAdapter extends BaseLayoutListAdapter {
    public PluginAdapter(List data, Activity activity) {
        super(data, activity);
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_live_creater_plugin;
    }

    @Override
    public void onBindItem(int position, View itemView, ViewGroup parent, Object data) {
        bindPluginItem(position, itemView, parent, (PluginModel) data);
    }

    public void bindPluginItem(int position, View itemView, ViewGroup parent, PluginModel model) {
        ImageView ivImage = (ImageView) findCachedView(R.id.iv_image, itemView);
        TextView tvName = (TextView) findCachedView(R.id.tv_name, itemView);
        TextView tvSelectedText = (TextView) findCachedView(R.id.tv_selected_text, itemView);

        ImageLoader.load(model.getImage()).into(ivImage);
        TextViewUtils.setTextOrEmpty(tvName, model.getName());
        // An is_active of 1 shows the label; other values use INVISIBLE rather than GONE, so the
        // label keeps its space and every row keeps the same layout.
        if (model.getIs_active() == 1) {
            tvSelectedText.setVisibility(View.VISIBLE);
        }else {
            tvSelectedText.setVisibility(View.INVISIBLE);
        }
        // Because the adapter itself is the listener, taps go to the onClick it inherits from the
        // base class.
        itemView.setOnClickListener(this);
    }
}
