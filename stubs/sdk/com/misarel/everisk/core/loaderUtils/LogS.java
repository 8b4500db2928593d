// Stand-in for the Everisk security SDK's com.misarel.everisk.core.loaderUtils.LogS.
package com.misarel.everisk.core.loaderUtils;

import android.util.Log;

public class LogS {
    public static void error(String message) {
        Log.e("Everisk", String.valueOf(message));
    }
}
