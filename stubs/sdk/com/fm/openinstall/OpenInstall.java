// Stand-in for the OpenInstall install-attribution SDK's com.fm.openinstall.OpenInstall (no attribution server
// here): every install is an organic one, so getInstall answers once, on the main thread, with empty data.
package com.fm.openinstall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OpenInstall {

    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void getInstall(final com.fm.openinstall.a.a_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new com.fm.openinstall.b.a_2("", ""));
            }
        });
    }

    public static void reportRegister() {
    }
}
