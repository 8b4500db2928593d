package com.zenvabex.fan.floatwindow.rom;

import android.content.Context;
import android.content.Intent;

/**
 * 360（奇酷）ROM悬浮窗权限
 */
public class Rom360Permission {

    public static boolean hasPermission(Context context) {
        return RomDetector.checkOverlayOp(context);
    }

    /**
     * 打开系统设置的悬浮窗页，没有时打开应用详情页
     */
    public static void requestPermission(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
        if (!RomDetector.startPage(context, intent)) {
            RomDetector.openAppDetails(context);
        }
    }
}
