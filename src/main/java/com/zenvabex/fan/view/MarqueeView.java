package com.zenvabex.fan.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

/**
 * One-line scrolling notice: the texts given to setContent are joined and scroll from right to
 * left without end.
 */
public class MarqueeView extends TextView {

    /**
     * Space between two texts on the scrolling line.
     */
    private static final String SEPARATOR = "        ";

    public MarqueeView(Context context) {
        super(context);
        init();
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontalFadingEdgeEnabled(true);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Null or empty entries are skipped; a null or empty list clears the line.
     */
    public void setContent(List<String> contents) {
        StringBuilder sb = new StringBuilder();
        if (contents != null) {
            for (String content : contents) {
                if (TextUtils.isEmpty(content)) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(SEPARATOR);
                }
                sb.append(content);
            }
        }
        setText(sb.toString());
        // A marquee only runs on a selected view.
        setSelected(true);
    }
}
