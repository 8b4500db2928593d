package com.zenvabex.fan.appview.pagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import cn.galvator.lib.viewpager.indicator.IPagerIndicatorItem;

import com.zenvabex.fan.model.HomeTabTitleModel;

/**
 * Title of one page of the gift panel; the current page's title is white and bold.
 */
public class LivePropGiftTitleTab extends TextView implements IPagerIndicatorItem {

    public LivePropGiftTitleTab(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = Math.round(10 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        onSelectedChanged(false);
    }

    public void setData(HomeTabTitleModel model) {
        setText(model == null ? "" : model.getTitle());
    }

    @Override
    public void onSelectedChanged(boolean selected) {
        setTextColor(selected ? Color.WHITE : Color.parseColor("#99FFFFFF"));
        setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }
}
