package com.zenvabex.fan.floatwindow.rom;

import android.content.Context;
import android.content.Intent;

/**
 * 魅族（Flyme）悬浮窗权限；各系统版本都走AppOps检测
 */
public class MeizuPermission {

    public static boolean hasPermission(Context context) {
        return RomDetector.checkOverlayOp(context);
    }

    /**
     * 打开Flyme手机管家的应用权限页，没有时打开应用详情页
     */
    public static void requestPermission(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        intent.putExtra("packageName", context.getPackageName());
        if (!RomDetector.startPage(context, intent)) {
            RomDetector.openAppDetails(context);
        }
    }
}
