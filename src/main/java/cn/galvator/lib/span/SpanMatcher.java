package cn.galvator.lib.span;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanMatcher {

    /**
     * Every non-overlapping match of regex in text, in order; an empty list when text is empty.
     */
    public static List<MatchInfo> findMatches(String regex, String text) {
        List<MatchInfo> list = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return list;
        }
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            if (matcher.end() > matcher.start()) {
                list.add(new MatchInfo(matcher.group(), matcher.start(), matcher.end()));
            }
        }
        return list;
    }
}
