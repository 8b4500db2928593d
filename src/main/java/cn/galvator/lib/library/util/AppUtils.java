/*
 * Static helpers that read package, version, process and device details for the running app, or
 * launch an installed package. Most of them reach the system through the Context held by
 * LibraryManager's singleton, while getProcessName and isMainProcess take a Context argument
 * instead. getCurrentPackageInfo feeds getVersionCode and getVersionName, and restartApp reuses
 * launchPackage with the app's own package name.
 */
package cn.galvator.lib.library.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import java.util.List;

import cn.galvator.lib.library.LibraryManager;

/**
 * description: App信息工具类
 **/

public class AppUtils {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId2() {
        TelephonyManager telephonyManager =
                ((TelephonyManager) LibraryManager.getInstance().getContext().getApplicationContext()
                        .getSystemService(Context.TELEPHONY_SERVICE));
        return telephonyManager.getDeviceId();
    }

    public static PackageInfo getPackageInfo2(String packageName) {
        PackageInfo i = null;
        // Returns null when the package is not installed or the lookup throws, because every
        // exception is swallowed.
        try {
            i = LibraryManager.getInstance().getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception ignored) {
        }
        return i;
    }

    /**
     * 当前App的包信息
     */
    public static PackageInfo getCurrentPackageInfo() {
        return getPackageInfo2(getPackageName2());
    }

    /**
     * 当前App的包名
     */
    public static String getPackageName2() {
        return LibraryManager.getInstance().getContext().getPackageName();
    }

    public static void launchPackage(String packageName) {
        try {
            Intent intent = LibraryManager.getInstance()
                    .getContext().getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            // Any failure, including one from a package that has no launch activity, is caught and
            // only printed, so callers get no signal.
            LibraryManager.getInstance().getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重启
     */
    public static void restartApp() {
        launchPackage(LibraryManager.getInstance().getContext().getPackageName());
    }

    /**
     * 是否在后台
     */
    public static boolean isAppInBackground() {
        ActivityManager am =
                (ActivityManager) LibraryManager.getInstance().getContext()
                        .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list =
                am.getRunningAppProcesses();
        // A null process list is reported as not in background.
        if (list == null) return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : list) {
            // Matches only the process named exactly after the package, so a ":name" sub-process
            // is ignored. Any importance other than IMPORTANCE_FOREGROUND, such as visible or
            // service, counts as background, and false is returned when no such process is listed.
            if (appProcess.processName.equals(getPackageName2())) {
                boolean isBackground =
                        appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                return isBackground;
            }
        }
        return false;
    }

    // Getters
    public static int getVersionCode() {
        return getCurrentPackageInfo().versionCode;
    }

    public static String getVersionName() {
        return getCurrentPackageInfo().versionName;
    }

    public static String getProcessName(Context context) {
        // Finds this process's entry by its pid and returns its name, or null when the list is
        // null or has no matching pid.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = mActivityManager.getRunningAppProcesses();
        if (list == null) return null;
        for (ActivityManager.RunningAppProcessInfo appProcess : list) {
            if (appProcess.pid == pid) {
                String processName = appProcess.processName;
                return processName;
            }
        }
        return null;
    }

    public static boolean isMainProcess(Context context) {
        // True only when the process name equals the package name. For example, package "com.x"
        // against process "com.x:remote" gives false, and a null process name also gives false.
        return context.getPackageName().equals(getProcessName(context));
    }
}
