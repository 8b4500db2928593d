/*
 * Shows selectable text labels from SelectLabelModel items. onBindItem casts each raw item and
 * hands it to bindLabel, which sets the text, a gray/blue selector background, a text color list
 * and the selected flag, then sends row taps to dispatchClick with the bound position.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;
import cn.galvator.lib.library.drawable.ColorStateLists;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.SelectLabelModel;

import java.util.List;

public class LabelAdapter extends BaseLayoutListAdapter {
    public LabelAdapter(List data, Activity activity) {
        super(data, activity);
    }

    @Override
    public int getLayoutId(int position, View convertView, ViewGroup parent) {
        return R.layout.item_label;
    }

    @Override
    public void onBindItem(int position, View view, ViewGroup parent, Object item) {
        bindLabel(position, view, parent, (SelectLabelModel) item);
    }

    public void bindLabel(final int position, View view, ViewGroup parent, final SelectLabelModel model) {
        TextView tv_label = findCachedView(R.id.tv_label, view);
        tv_label.setText(model.getLabel());
        tv_label.setBackgroundResource(R.drawable.selector_gray_blue_corner);
        // The color list gets black as its first entry and white for the other three; which view
        // state each entry serves is decided by ColorStateLists.create.
        tv_label.setTextColor(ColorStateLists.create(
                getActivity().getResources().getColor(R.color.black),
                getActivity().getResources().getColor(R.color.white),
                getActivity().getResources().getColor(R.color.white),
                getActivity().getResources().getColor(R.color.white)
        ));
        // Both branches set the flag, so a reused row never keeps the previous label's selected
        // look; the selector background and the color list both follow this flag.
        if (model.isSelected()) {
            tv_label.setSelected(true);
        } else {
            tv_label.setSelected(false);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(position, model, v);
            }
        });
    }
}
