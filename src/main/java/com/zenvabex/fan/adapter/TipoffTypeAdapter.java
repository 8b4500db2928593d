/*
 * Lists report types as a single-choice list. The constructor puts the selection manager into its
 * single, must-one-selected mode. Each row draws its checkmark from its item's selected flag, and
 * a tap hands the item to the selection manager.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.App_tipoff_typeModel;

import java.util.List;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;
import cn.galvator.lib.library.manager.SelectionManager;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewFinder;

public class TipoffTypeAdapter extends BaseLayoutListAdapter {


    public TipoffTypeAdapter(List data, Activity context) {
        super(data, context);
        getSelectionManager().setMode(SelectionManager.SelectionMode.SINGLE_MUST_ONE_SELECTED);
    }


    @Override
    public void onBindItem(int position, View convertView, ViewGroup parent, Object item) {
        bindTipoffType(position, convertView, parent, (App_tipoff_typeModel) item);
    }


    public void bindTipoffType(int position, View convertView, ViewGroup parent, final App_tipoff_typeModel uHolder) {
        ImageView cb = (ImageView) ViewFinder.findView(R.id.cb, convertView);
        TextView tv_type = (TextView) ViewFinder.findView(R.id.tv_type, convertView);

        // The name can fall back to the default label "未知类型".
        TextViewUtils.setTextOrDefault(tv_type, uHolder.getName(), "未知类型");

        // The checkmark follows the model, so after a selection change a row looks right only once
        // it is bound again.
        cb.setSelected(uHolder.isSelected());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap changes selection state in the manager instead of touching the view
                // directly.
                getSelectionManager().performClick(uHolder);
            }
        });
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_live_tipoff_type;
    }
}
