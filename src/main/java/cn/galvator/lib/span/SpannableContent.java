package cn.galvator.lib.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;

/**
 * The text of a {@link cn.galvator.lib.span.view.SDSpannableTextView} while its spans are set.
 */
public class SpannableContent extends SpannableStringBuilder {

    public SpannableContent(CharSequence text) {
        super(text == null ? "" : text);
    }

    /**
     * Covers the matched range with the span.
     */
    public void setSpan(Object span, MatchInfo matchInfo) {
        setSpan(span, matchInfo.getStart(), matchInfo.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Makes the range already covered by span clickable; nothing happens if span is not set here.
     */
    public void attachSpan(Object span, ClickableSpan clickableSpan) {
        int start = getSpanStart(span);
        int end = getSpanEnd(span);
        if (start < 0 || end < start) {
            return;
        }
        setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
