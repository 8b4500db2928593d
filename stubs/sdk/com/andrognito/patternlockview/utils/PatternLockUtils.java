// Stand-in for the pattern-lock library's com.andrognito.patternlockview.utils.PatternLockUtils: a pattern as the
// string of its dot ids (row * dotCount + column), e.g. the top row then the middle of a 3x3 grid is "0124".
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternLockUtils {

    public static String patternToString(PatternLockView patternLockView, List<PatternLockView.Dot> pattern) {
        if (pattern == null) {
            return "";
        }
        int dotCount = patternLockView.getDotCount();
        StringBuilder patternString = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) {
            patternString.append(dot.getRow() * dotCount + dot.getColumn());
        }
        return patternString.toString();
    }
}
