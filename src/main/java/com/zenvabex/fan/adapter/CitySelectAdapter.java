/*
 * List adapter for a city picker in which the selection manager keeps exactly one row selected.
 * Each row shows the city and its number. Its background and text colours switch on the model's
 * isSelected flag. Row clicks are routed to the adapter itself as the OnClickListener.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvator.lib.library.adapter.BaseLayoutListAdapter;
import cn.galvator.lib.library.manager.SelectionManager;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewFinder;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.SelectCityModel;

import java.util.List;

public class CitySelectAdapter extends BaseLayoutListAdapter {

    @Override
    public void onBindItem(int position, View view, ViewGroup parent, Object item) {
        bindItem(position, view, parent, (SelectCityModel) item);
    }

    public CitySelectAdapter(List list, Activity activity) {
        super(list, activity);
        // This sets the manager's mode only; bindItem does nothing more than read
        // model.isSelected() to choose the styling.
        getSelectionManager().setMode(SelectionManager.SelectionMode.SINGLE_MUST_ONE_SELECTED);
    }

    @Override
    public int getLayoutId(int position, View view, ViewGroup parent) {
        return R.layout.item_live_select_city;
    }

    public void bindItem(int position, View view, ViewGroup parent, final SelectCityModel model) {
        TextView tvCity = (TextView) ViewFinder.findView(R.id.tv_city_selected, view);
        TextView tvNumber = (TextView) ViewFinder.findView(R.id.tv_number, view);
        RelativeLayout rlRoot = (RelativeLayout) ViewFinder.findView(R.id.rel_container, view);

        TextViewUtils.setTextOrEmpty(tvCity, model.getCity());
        TextViewUtils.setTextOrEmpty(tvNumber, model.getNumber());

        if (model.isSelected()) {
            rlRoot.setBackgroundResource(R.drawable.res_layer_main_color_corner_l);
            ViewUtils.setTextColorRes(tvCity, R.color.white);
            ViewUtils.setTextColorRes(tvNumber, R.color.white);
        } else {
            // Resource 0 clears the highlight. List rows are reused, so without this a row could
            // keep the selected drawable from an earlier item.
            rlRoot.setBackgroundResource(0);
            ViewUtils.setTextColorRes(tvCity, R.color.res_text_gray_l);
            ViewUtils.setTextColorRes(tvNumber, R.color.res_text_gray_l);
        }

        // The adapter itself is the click listener, so taps go to its inherited onClick rather
        // than to a per-row handler.
        view.setOnClickListener(this);
    }

}
