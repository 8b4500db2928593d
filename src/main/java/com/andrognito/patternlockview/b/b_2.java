package com.andrognito.patternlockview.b;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

public class b_2 {

    /**
     * ContextCompat keeps this working on API levels that lack Context.getColor(int).
     */
    public static int a(@NonNull Context context, @ColorRes int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * The dimension comes back in pixels for the current display metrics, as a float.
     */
    public static float b(@NonNull Context context, @DimenRes int dimenId) {
        return context.getResources().getDimension(dimenId);
    }
}
