package com.zenvabex.fan.floatwindow.rom;

import android.content.Context;
import android.content.Intent;

/**
 * 华为（EMUI）悬浮窗权限
 */
public class HuaweiPermission {

    public static boolean hasPermission(Context context) {
        return RomDetector.checkOverlayOp(context);
    }

    /**
     * 打开华为手机管家的悬浮窗管理页（新旧两个位置），都没有时打开应用详情页
     */
    public static void requestPermission(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
        if (RomDetector.startPage(context, intent)) {
            return;
        }
        intent = new Intent();
        intent.setClassName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
        if (!RomDetector.startPage(context, intent)) {
            RomDetector.openAppDetails(context);
        }
    }
}
