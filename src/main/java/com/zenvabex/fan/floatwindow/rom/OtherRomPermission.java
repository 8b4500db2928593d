package com.zenvabex.fan.floatwindow.rom;

import android.content.Context;

/**
 * 其他ROM悬浮窗权限
 */
public class OtherRomPermission {

    public static boolean hasPermission(Context context) {
        return RomDetector.checkOverlayOp(context);
    }

    /**
     * 打开应用详情页，由用户开启悬浮窗权限
     */
    public static void requestPermission(Context context) {
        RomDetector.openAppDetails(context);
    }
}
