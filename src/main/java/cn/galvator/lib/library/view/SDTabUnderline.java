package cn.galvator.lib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvator.lib.select.view.SDSelectView;

/**
 * Tab made of a title and an underline below it; by default the underline shows only while the
 * tab is selected. Callers style both through configTextView(titleView / underlineView).
 */
public class SDTabUnderline extends SDSelectView {

    public TextView titleView;

    public TextView underlineView;

    private LinearLayout contentLayout;

    public SDTabUnderline(Context context) {
        super(context);
        initView();
    }

    public SDTabUnderline(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SDTabUnderline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        float density = getResources().getDisplayMetrics().density;

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setSingleLine(true);
        contentLayout.addView(titleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        underlineView = new TextView(getContext());
        LinearLayout.LayoutParams underlineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Math.round(2 * density));
        underlineParams.topMargin = Math.round(4 * density);
        contentLayout.addView(underlineView, underlineParams);

        addView(contentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        configTextView(underlineView).setVisibilityNormal(View.INVISIBLE).setVisibilitySelected(View.VISIBLE);
        configTextView(titleView);
    }

    public void setTextTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Places the title with its underline inside the tab (Gravity.LEFT, CENTER, RIGHT...).
     */
    public void setGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
            gravity |= Gravity.CENTER_VERTICAL;
        }
        params.gravity = gravity;
        contentLayout.setLayoutParams(params);
    }

    public void showNormal() {
        setSelected(false);
    }

    public void showSelected() {
        setSelected(true);
    }
}
