/*
 * A private chat view that replaces bracketed tokens such as "[smile]" with drawable image spans.
 * Each bracket pair with no brackets inside is stripped of its brackets and looked up as a
 * drawable resource name; tokens with no such resource (id 0) stay as plain text.
 */
package com.zenvabex.fan.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvator.lib.library.util.ResourceUtils;
import cn.galvator.lib.span.MatchInfo;
import cn.galvator.lib.span.SpanMatcher;
import cn.galvator.lib.span.SpannableContent;
import cn.galvator.lib.span.view.SDSpannableTextView;

import com.zenvabex.fan.span.LargeSpan20;

import java.util.List;

/**
 * 直播间私聊消息视图
 */
public class LivePrivateChatSpanTextView extends SDSpannableTextView {
    public LivePrivateChatSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePrivateChatSpanTextView(Context context) {
        super(context);
    }

    @Override
    protected void onProcessSpannable(SpannableContent spannable) {
        List<MatchInfo> expressions = SpanMatcher.findMatches("\\[([^\\[\\]]+)\\]", spannable.toString());
        for (MatchInfo expressionSpan : expressions) {
            String key = expressionSpan.getKey();
            // Drops the first and last characters, so "[smile]" is looked up as "smile".
            int resId = ResourceUtils.getDrawableId(key.substring(1, key.length() - 1));
            if (resId != 0) {
                // The LargeSpan20 covers the whole matched range, brackets included.
                spannable.setSpan(new LargeSpan20(getContext(), resId), expressionSpan);
            }
        }
    }
}
