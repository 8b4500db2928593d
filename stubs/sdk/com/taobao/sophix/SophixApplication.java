// Stand-in for Aliyun Sophix's com.taobao.sophix.SophixApplication (hot-fix SDK with native code; no patch server
// here): a plain Application; it does not proxy to the @SophixEntry class, so the manifest names the real one.
package com.taobao.sophix;

import android.app.Application;

public class SophixApplication extends Application {
}
