package com.andrognito.patternlockview.utils;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

public class ResourceUtils {

    /**
     * ContextCompat keeps this working on API levels that lack Context.getColor(int).
     */
    public static int getColor(@NonNull Context context, @ColorRes int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * The dimension comes back in pixels for the current display metrics, as a float.
     */
    public static float getDimensionInPx(@NonNull Context context, @DimenRes int dimenId) {
        return context.getResources().getDimension(dimenId);
    }
}
