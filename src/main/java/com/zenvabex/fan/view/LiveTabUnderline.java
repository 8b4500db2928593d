/*
 * A selectable tab with a title and an underline view. Construction inflates the layout and sets
 * the defaults: a gray title with the underline hidden when normal, and the main text color with
 * the underline shown when selected. rootStyle puts the whole tab under the same selected and
 * normal configuration.
 */
package com.zenvabex.fan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.galvator.lib.select.config.TextViewSelectConfig;
import cn.galvator.lib.select.config.ViewSelectConfig;
import cn.galvator.lib.select.view.SDSelectView;

import com.zenvabex.fan.R;

public class LiveTabUnderline extends SDSelectView {

    private TextView textViewTitle;

    private View viewUnderline;

    public LiveTabUnderline(Context context) {
        super(context);
        initView();
    }


    public LiveTabUnderline(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setContentView(R.layout.item_live_tab_underline);
        textViewTitle = (TextView) findViewById(R.id.tv_title);
        viewUnderline = findViewById(R.id.iv_underline);

        titleStyle().setTextColorNormalResId(R.color.res_text_gray_s).setTextColorSelectedResId(R.color.mainTextColor).setSelected(false);
        // 4 and 0 are View.INVISIBLE and View.VISIBLE. INVISIBLE keeps the underline's space, so
        // the tab's height stays the same when the selection changes.
        underlineStyle().setVisibilityNormal(4).setVisibilitySelected(0).setSelected(false);
    }

    public TextViewSelectConfig titleStyle() {
        return configTextView(getTextViewTitle());
    }

    public ViewSelectConfig underlineStyle() {
        return configView(getViewUnderline());
    }

    public ViewSelectConfig rootStyle() {
        return configView(this);
    }

    public TextView getTextViewTitle() {
        return textViewTitle;
    }

    public View getViewUnderline() {
        return viewUnderline;
    }


    /**
     * Only the title's gravity changes; the tab and the underline keep their layout.
     */
    public void setGravity(int gravity) {
        textViewTitle.setGravity(gravity);
    }
}
