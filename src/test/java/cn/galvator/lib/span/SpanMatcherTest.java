package cn.galvator.lib.span;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.galvator.lib.span.view.SDSpannableTextView;

/**
 * Matches come in order with their text and range; spans set on a match cover exactly that range,
 * and the spannable text view hands each new text to its subclass before showing it.
 */
@RunWith(RobolectricTestRunner.class)
public class SpanMatcherTest {

    @Test
    public void findsEveryMatchWithItsRange() {
        List<MatchInfo> matches = SpanMatcher.findMatches("\\[([^\\[\\]]+)\\]", "hi [smile] and [cry]!");
        assertEquals(2, matches.size());
        assertEquals("[smile]", matches.get(0).getKey());
        assertEquals(3, matches.get(0).getStart());
        assertEquals(10, matches.get(0).getEnd());
        assertEquals("[cry]", matches.get(1).getKey());

        assertTrue(SpanMatcher.findMatches("x", "").isEmpty());
        assertTrue(SpanMatcher.findMatches("x", "abc").isEmpty());
    }

    @Test
    public void spansCoverTheMatch() {
        SpannableContent content = new SpannableContent("see http://a.cn now");
        MatchInfo match = SpanMatcher.findMatches("http://[a-z.]+", content.toString()).get(0);
        ForegroundColorSpan color = new ForegroundColorSpan(0xff0000ff);
        content.setSpan(color, match);
        ClickableSpan click = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        };
        content.attachSpan(color, click);

        assertEquals(4, content.getSpanStart(color));
        assertEquals(15, content.getSpanEnd(color));
        assertEquals(4, content.getSpanStart(click));
        assertEquals(15, content.getSpanEnd(click));
        assertEquals("see http://a.cn now", content.toString());
    }

    @Test
    public void textViewProcessesEachText() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> seen = new ArrayList<>();
        SDSpannableTextView view = new SDSpannableTextView(context) {
            @Override
            protected void onProcessSpannable(SpannableContent content) {
                seen.add(content.toString());
                for (MatchInfo info : SpanMatcher.findMatches("b+", content.toString())) {
                    content.setSpan(new ForegroundColorSpan(1), info);
                }
            }
        };
        view.setText("abba");
        assertEquals(1, seen.size());
        Spanned shown = (Spanned) view.getText();
        assertEquals(1, shown.getSpans(0, shown.length(), ForegroundColorSpan.class).length);
        assertEquals("abba", shown.toString());
    }

    @Test
    public void builderAppendsTextWithSpan() {
        SpanBuilder builder = new SpanBuilder();
        ForegroundColorSpan span = new ForegroundColorSpan(1);
        builder.append("x");
        builder.appendSpan(span, "name");
        assertEquals("xname", builder.toString());
        assertEquals(1, builder.getSpanStart(span));
        assertEquals(5, builder.getSpanEnd(span));
    }
}
