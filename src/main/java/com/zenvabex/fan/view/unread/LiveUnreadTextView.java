package com.zenvabex.fan.view.unread;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Red unread badge. With style 0 it shows the unread count (over 99 as "99+") and hides at 0; any
 * other style shows a bare red dot whatever the count.
 */
public class LiveUnreadTextView extends TextView {

    public static final int STYLE_COUNT = 0;

    private static final int MAX_COUNT = 99;

    private int unreadCount;
    private int unreadStyle = STYLE_COUNT;

    public LiveUnreadTextView(Context context) {
        super(context);
        init();
    }

    public LiveUnreadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveUnreadTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(dp(10));
        setBackgroundDrawable(bg);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        update();
    }

    public void setUnreadCount(int count) {
        this.unreadCount = count;
        update();
    }

    public void setUnreadStyle(int style) {
        this.unreadStyle = style;
        update();
    }


    private void update() {
        if (unreadStyle != STYLE_COUNT) {
            setText("");
            setMinWidth(dp(8));
            setMinHeight(dp(8));
            setVisibility(View.VISIBLE);
        } else if (unreadCount > 0) {
            setText(unreadCount > MAX_COUNT ? MAX_COUNT + "+" : String.valueOf(unreadCount));
            setMinWidth(dp(16));
            setMinHeight(dp(16));
            setVisibility(View.VISIBLE);
        } else {
            setText("");
            setVisibility(View.GONE);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
