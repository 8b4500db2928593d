/*
 * A chat message view that turns http, https and ftp URLs in its text into coloured, clickable
 * links that open a browser intent. onProcessSpannable asks AppContext whether to add links: when
 * the app type is 0 links are always added, otherwise only while isRestricted returns false.
 */
package com.zenvabex.fan.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import cn.galvator.lib.library.util.ResourceUtils;
import cn.galvator.lib.span.MatchInfo;
import cn.galvator.lib.span.SpannableContent;
import cn.galvator.lib.span.view.SDSpannableTextView;

import com.zenvabex.fan.AppContext;
import com.zenvabex.fan.R;
import com.zenvabex.fan.span.LinkColorSpan;
import com.zenvabex.fan.util.BrowserIntents;
import cn.galvator.lib.span.SpanMatcher;

import java.util.List;

/**
 * 直播间聊天消息视图
 */
public class LiveMsgSpanTextView extends SDSpannableTextView {
    public LiveMsgSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveMsgSpanTextView(Context context) {
        super(context);
    }

    @Override
    protected void onProcessSpannable(SpannableContent spannable) {
        AppContext app = AppContext.getInstance();
        if (app.getType() != 0) {
            if (!AppContext.getInstance().isRestricted()) {
                linkifyUrls(spannable, true);
            }
        } else {
            linkifyUrls(spannable, false);
        }
    }

    private void linkifyUrls(SpannableContent spannable, boolean and) {
        String content = spannable.toString();
        List<MatchInfo> spans = SpanMatcher.findMatches("((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?", content);
        for (final MatchInfo span : spans) {
            // Each match gets a colour span plus an attached ClickableSpan; updateDrawState
            // repaints it in the same colour instead of the default link colour.
            LinkColorSpan linkSpan = new LinkColorSpan(ResourceUtils.getColor(R.color.live_msg_url));
            spannable.setSpan(linkSpan, span);

            spannable.attachSpan(linkSpan, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Context context = getContext();
                    Activity activity = null;
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    }
                    if (and) {
                        openUrl(activity, span.getKey());
                    } else {
                        openUrl(activity, span.getKey());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ResourceUtils.getColor(R.color.live_msg_url));
                }
            });
            // A ClickableSpan only receives taps with LinkMovementMethod; it is set inside the
            // loop, so only text with at least one match gets it.
            setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    private void openUrl(Activity activity, String url) {
        Intent intent = BrowserIntents.createIntent(url);
        // The intent is built first, but nothing is started when the view's context is not an
        // Activity.
        if (activity == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
