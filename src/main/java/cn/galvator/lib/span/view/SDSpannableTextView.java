package cn.galvator.lib.span.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.galvator.lib.span.SpannableContent;

/**
 * TextView whose text, each time it is set, is handed to {@link #onProcessSpannable} for spans.
 */
public class SDSpannableTextView extends TextView {

    public SDSpannableTextView(Context context) {
        super(context);
    }

    public SDSpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SDSpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null || text.length() == 0) {
            super.setText(text, type);
            return;
        }
        SpannableContent content = new SpannableContent(text);
        onProcessSpannable(content);
        super.setText(content, BufferType.SPANNABLE);
    }

    /**
     * Sets spans on the new text before it is shown.
     */
    protected void onProcessSpannable(SpannableContent content) {
    }
}
