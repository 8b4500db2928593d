/*
 * Static bridge to native code. The static initializer loads the native library once, when the
 * class is first initialized, so every method here depends on that load, and class initialization
 * fails if it cannot happen. Apart from init, which takes a Context, each method passes a key
 * string into native code and returns the string it produces.
 */
package com.zenvabex.fan.business;

import android.content.Context;

public class LiveGetTools {

    static {
        System.loadLibrary("tenxunyunc");
    }

    public static native void init(Context context);

    public static native String ek(String key);

    public static native String cdn1(String key);

    public static native String cdn2(String key);

    public static native String cp1(String key);

    public static native String cp2(String key);

    public static native String cd1(String key);

    public static native String cd2(String key);

    public static native String hk(String key);

    public static native String sp(String key);

    public static native String mp(String key);

    public static native String li(String key);

    public static native String st(String key);

    public static native String cgi(String key);

    public static native String sai(String key);

    public static native String al(String key);

    public static native String umk(String key);

    public static native String ums(String key);

    public static native String cak(String key);

    public static native String sk(String key);

}
