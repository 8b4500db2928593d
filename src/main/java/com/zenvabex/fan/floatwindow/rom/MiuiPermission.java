package com.zenvabex.fan.floatwindow.rom;

import android.content.Context;
import android.content.Intent;

/**
 * 小米（MIUI）悬浮窗权限
 */
public class MiuiPermission {

    public static boolean hasPermission(Context context) {
        return RomDetector.checkOverlayOp(context);
    }

    /**
     * 打开MIUI的应用权限编辑页，没有时打开应用详情页
     */
    public static void requestPermission(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        if (!RomDetector.startPage(context, intent)) {
            RomDetector.openAppDetails(context);
        }
    }
}
