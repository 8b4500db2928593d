package cn.galvator.lib.library.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows {@link #getDefaultText()} whenever it is given empty text.
 */
public class SDDefaultStringTextView extends TextView {

    public SDDefaultStringTextView(Context context) {
        super(context);
    }

    public SDDefaultStringTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SDDefaultStringTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The text shown in place of empty text; null keeps the text empty.
     */
    protected String getDefaultText() {
        return null;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (TextUtils.isEmpty(text)) {
            String defaultText = getDefaultText();
            if (defaultText != null) {
                text = defaultText;
            }
        }
        super.setText(text, type);
    }
}
