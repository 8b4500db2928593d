// Stand-in for the Aria 3.x download manager entry com.arialyy.aria.core.Aria (jcenter only; Central's
// 3.8.16 has another API). Aria.download(obj) gives the receiver that registers obj's $$DownloadListenerProxy.
package com.arialyy.aria.core;

import android.content.Context;

import com.arialyy.aria.core.download.DownloadReceiver;

public class Aria {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }

    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }
}
