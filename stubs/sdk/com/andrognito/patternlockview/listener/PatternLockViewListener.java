// Stand-in for the pattern-lock library's com.andrognito.patternlockview.listener.PatternLockViewListener
// (patternlockview 1.0.0 is not served by Maven Central).
package com.andrognito.patternlockview.listener;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public interface PatternLockViewListener {
    void onStarted();

    void onProgress(List<PatternLockView.Dot> progressPattern);

    void onComplete(List<PatternLockView.Dot> pattern);

    void onCleared();
}
