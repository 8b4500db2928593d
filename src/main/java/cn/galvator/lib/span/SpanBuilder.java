package cn.galvator.lib.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Text builder that appends pieces of text each carrying a span.
 */
public class SpanBuilder extends SpannableStringBuilder {

    /**
     * Appends text covered by span (an image span replaces the text when drawn).
     */
    public void appendSpan(Object span, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        int start = length();
        append(text);
        setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
