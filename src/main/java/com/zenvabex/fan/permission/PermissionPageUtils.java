package com.zenvabex.fan.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.zenvabex.fan.floatwindow.rom.RomDetector;

/**
 * 打开本应用的权限设置页
 */
public class PermissionPageUtils {

    private static final String TAG = "PermissionPageUtils";

    /**
     * @param detailsOnly true 直接打开系统的应用详情页；false 先打开厂商的应用权限页（小米、魅族、华为），
     *                    没有时再打开应用详情页
     */
    public static void openSettings(Context context, boolean detailsOnly) {
        String packageName = context.getPackageName();
        if (!detailsOnly) {
            Intent intent = null;
            if (RomDetector.isMiui()) {
                intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.putExtra("extra_pkgname", packageName);
            } else if (RomDetector.isMeizu()) {
                intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("packageName", packageName);
            } else if (RomDetector.isHuawei()) {
                intent = new Intent();
                intent.setClassName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            }
            if (intent != null && start(context, intent)) {
                return;
            }
        }
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        details.setData(Uri.fromParts("package", packageName, null));
        start(context, details);
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.e(TAG, "open settings failed: " + intent);
            return false;
        }
    }
}
