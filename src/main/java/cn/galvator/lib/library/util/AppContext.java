/*
 * Keeps the application Context from the first init call; later init calls leave it unchanged, and
 * getContext returns null before any init.
 */
package cn.galvator.lib.library.util;

import android.content.Context;

public class AppContext {

    private static Context context;

    public static final void init(Context c) {
        if (context == null) {
            context = c.getApplicationContext();
        }
    }

    public static final Context getContext() {
        return context;
    }
}
