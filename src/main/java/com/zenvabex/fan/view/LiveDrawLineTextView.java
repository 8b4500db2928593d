package com.zenvabex.fan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with a line drawn through its text (a crossed-out original price).
 */
public class LiveDrawLineTextView extends TextView {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LiveDrawLineTextView(Context context) {
        this(context, null);
    }

    public LiveDrawLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveDrawLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getText() == null || getText().length() == 0) {
            return;
        }
        android.text.Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        linePaint.setColor(getCurrentTextColor());
        float start = getCompoundPaddingLeft() + layout.getLineLeft(0);
        float end = getCompoundPaddingLeft() + layout.getLineRight(0);
        float y = getHeight() / 2f;
        canvas.drawLine(start, y, end, y, linePaint);
    }
}
