/*
 * Shows expression images, one LiveExpressionModel per item_live_expression row. Each model's
 * drawable resource id is set straight on the image view, and row taps go to the adapter itself as
 * listener.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.LiveExpressionModel;

import java.util.List;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;

public class LiveExpressionAdapter extends BaseLayoutListAdapter {

    public LiveExpressionAdapter(List data, Activity activity) {
        super(data, activity);
    }

    @Override
    public int getLayoutId(int viewType, View convertView, ViewGroup parent) {
        return R.layout.item_live_expression;
    }

    @Override
    public void onBindItem(int position, View convertView, ViewGroup parent, Object item) {
        // Every element of the raw list must be a LiveExpressionModel, or this cast throws.
        bindExpression(position, convertView, parent, (LiveExpressionModel) item);
    }


    public void bindExpression(int position, View convertView, ViewGroup parent, LiveExpressionModel model) {
        ImageView ivImage = findCachedView(R.id.iv_image, convertView);
        ivImage.setImageResource(model.getResId());
        convertView.setOnClickListener(this);
    }
}
