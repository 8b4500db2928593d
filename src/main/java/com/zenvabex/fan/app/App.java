/*
 * Bootstraps the main Application: it registers itself as a global singleton, sets up install
 * tracking, analytics, push and (only in the main process) the library stack, event bus,
 * receivers, location and call-state monitoring. It is subscribed to SDEventManager, so its
 * onEventMainThread methods react to relogin, float-button and subscriber-error events. Logout
 * clears user state in AppConfig, caches and cookies, then may reopen LiveMobileRegisterActivity
 * as a fresh task. exitApp tears down activities and ends the process unless a relaunch is
 * requested. A single pending PushTask slot lets a push action wait until its target screen asks
 * for it.
 */
package com.zenvabex.fan.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.galvator.lib.core.LibCore;
import cn.galvator.lib.global.GlobalManager;
import cn.galvator.lib.library.common.ActivityStack;
import cn.galvator.lib.library.handler.MainThreadHandler;
import cn.galvator.lib.library.receiver.HeadsetReceiver;
import cn.galvator.lib.library.receiver.NetworkReceiver;
import cn.galvator.lib.library.LibraryManager;
import cn.galvator.lib.library.util.AppUtils;
import cn.galvator.lib.library.util.Logger;

import com.arialyy.aria.core.Aria;
import com.zenvabex.fan.activity.LiveMobileRegisterActivity;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.api.LiveConfigHandler;
import com.zenvabex.fan.api.LiveEventHandler;
import com.zenvabex.fan.business.LiveGetTools;
import com.zenvabex.fan.manager.LiveFilterCache;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.bean.HideFloatButtonEvent;
import com.zenvabex.fan.bean.CodeMessageBean;
import com.zenvabex.fan.bean.ShowFloatButtonEvent;
import com.zenvabex.fan.bean.ImForceOfflineEvent;
import com.zenvabex.fan.bean.ExitAppEvent;
import com.zenvabex.fan.bean.ReloginEvent;
import com.zenvabex.fan.floatwindow.FloatWindowManager;
import com.zenvabex.fan.location.LocationHelper;
import com.zenvabex.fan.notify.PushManager;
import com.zenvabex.fan.push.PushTask;
import com.zenvabex.fan.util.ActivityRouter;
import com.zenvabex.fan.util.CacheCleaner;
import com.zenvabex.fan.util.ConfigDecoder;
import cf.ipig.app.AppApi;
import com.fm.openinstall.OpenInstall;
import com.sunday.eventbus.SDEventManager;
import com.tencent.rtmp.ITXLiveBaseListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import de.greenrobot.event.SubscriberExceptionEvent;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Implementing ITXLiveBaseListener lets this class receive SDK log lines through OnLog.
 */
public class App extends Application implements ITXLiveBaseListener {
    /**
     * Null until onCreate runs; getInstance returns whatever was stored here.
     */
    private static App instance;
    private static String[] emulatorDevicePaths = {"/dev/socket/qemud", "/dev/qemu_pipe"};
    /**
     * Holds at most one task; setPendingTask overwrites any earlier one without running it.
     */
    private PushTask pendingTask; // 待处理的任务

    /**
     * 获取 app 的实例
     */
    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any SDK setup so getInstance returns this object from here on.
        instance = this;

        // Runs first, before any library setup below.
        disableHiddenApiWarning();
		//将mainApplication注入
        LiveGetTools.init(this);
        //主进程中初始化 OpenInstall 并获取安装数据
        if(isMainProcess()){
            // Install data is fetched only in the main process; the callback hands the result to
            // AppApi.handleInstallData.
            OpenInstall.init(this);
            OpenInstall.getInstall(new com.fm.openinstall.a.a_2() {
                @Override
                public void a(com.fm.openinstall.b.a_2 appData) {
                    AppApi.handleInstallData(appData);
                }
            });
        }

        UMConfigure.setLogEnabled(true);
        // Umeng logging is switched on and its keys are produced at runtime by ConfigDecoder
        // rather than stored as literals here.
        UMConfigure.init(this, ConfigDecoder.decodeAccessKey(), ConfigDecoder.decodeDeviceSalt(), UMConfigure.DEVICE_TYPE_PHONE, ConfigDecoder.decodeBackupKey());
        // 初始化推送
        PushManager.init(this);
        // initSdks repeats the main-process check itself through AppUtils, so secondary processes
        // get only OpenInstall, Umeng and push setup.
        initSdks();
    }
    
    /**
     * Scans running processes for the current pid and compares that process name to the package
     * name, e.g. a process named "<package>:push" yields false; if the pid is not listed the
     * result is false.
     */
    public boolean isMainProcess(){
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return getApplicationInfo().packageName.equals(appProcess.processName);
            }
        }
        return false;
    }

    private void initSdks() {
        if (AppUtils.isMainProcess(this)) {
        	    //初始化Aria
            Aria.init(this);
            //初始化Library
            LibraryManager.getInstance().init(this);
            //初始化基础库
            LibCore.init(this);
            // Handlers are installed after LibCore.init so they attach to an initialised core.
            LibCore.setConfigHandler(new LiveConfigHandler());
            LibCore.setEventHandler(new LiveEventHandler());
            //关闭调试日志
            LibCore.setDebug(false);
            //初始化eventbus
            SDEventManager.register(this);
            //注册网络变化的监听
            NetworkReceiver.register(this);
            //注册耳机变化的监听
            HeadsetReceiver.register(this);
            //初始化定位
            LocationHelper.getInstance().init(this);
            //监听通话状态
            listenPhoneState();
            GlobalManager.getInstance().init(this);
            //不打印调试log
            Logger.enabled = false;
            //重置 VmPolicy，避免 file:// Uri 暴露异常
            if (Build.VERSION.SDK_INT >= 18) {
                // setVmPolicy installs a policy built from a fresh builder with no detections
                // enabled, replacing any earlier VM policy.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
            }
        }
    }

    private void listenPhoneState() {
        // Each call-state change is posted as a CodeMessageBean with code set to the
        // TelephonyManager state and message to the reported number.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                CodeMessageBean bean = new CodeMessageBean();
                bean.code = state;
                bean.message = phoneNumber;
                SDEventManager.post(bean);
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Compares classes by identity, so a subclass of targetClass does not match; false when no
     * task is stored.
     */
    public boolean isPendingTaskFor(Class<?> targetClass) {
        return pendingTask != null && pendingTask.getTargetClass() == targetClass;
    }

    public void setPendingTask(PushTask task) {
        pendingTask = task;
    }

    /**
     * The task runs at most once because the slot is cleared afterwards; if run throws, the slot
     * is not cleared.
     */
    public void runPendingTask() {
        if (pendingTask != null) {
            pendingTask.run();
            pendingTask = null;
        }
    }

    /**
     * 消除 hidden api 异常
     */
    private void disableHiddenApiWarning() {
        // Failure here is only printed, so the second block still runs.
        try {
            Class<?> pkgClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> ctor = pkgClass.getDeclaredConstructor(String.class);
            ctor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Sets the mHiddenApiWarningShown flag on the current ActivityThread to true, the
            // state the field's name indicates as already shown.
            Class<?> actClass = Class.forName("android.app.ActivityThread");
            Method object = actClass.getDeclaredMethod("currentActivityThread");
            object.setAccessible(true);
            Object activityThread = object.invoke(null);
            Field field = actClass.getDeclaredField("mHiddenApiWarningShown");
            field.setAccessible(true);
            field.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出应用
     */
    public void exitApp(boolean relaunch) {
        // Order matters: float window state is reset and all activities finished before
        // ExitAppEvent is posted, then the process ends.
        getAccountManager().resetState(); //重置悬浮框状态

        ActivityStack.getInstance().finishAllActivities();// 销毁所有的Activity

        SDEventManager.post(new ExitAppEvent());

        // With relaunch true the process stays alive after the activities close.
        if (!relaunch) {
            //友盟自kill process事件统计
            MobclickAgent.onKillProcess(this);

            System.exit(0);
        }

    }

    private FloatWindowManager getAccountManager() {
        return FloatWindowManager.getInstance();
    }

    /**
     * 重新登录
     */
    public void relogin(boolean autoLaunch) {
        // Passes no ban reason, so the register screen gets a null extra.
        logoutToLogin(autoLaunch, null);
    }

    /**
     * 登出
     */
    public void logoutToLogin(boolean autoLaunch, String respond) {
        //清空用户信息
        UserInfoCache.clearUserInfo();
        //清空缓存筛选项
        LiveFilterCache.clearLiveFilter();

		//清空本地设置信息
        LibCore.getConfig("general").putInt("blognum", 0);
        // User fields go back to empty values: null id and info, level -1, exit time 0.
        AppConfig.setUserId(null);
        AppConfig.setUserLevel(-1);
        AppConfig.setUserInfo(null);
        AppConfig.setExitTime(0L);
        AppConfig.setUsageTime(null);
        LiveApi.setUser(null);

        //将激活设置为false
        ActivityRouter.getInstance().setActivated(false);
        //清除直播间的静音
        ActivityRouter.getInstance().clearMute();

        //清除cookie
        CacheCleaner.clearCookie();

        if (autoLaunch) {
            // If the register screen is already on top, state is cleared but nothing new is
            // launched.
            Activity curActivity = ActivityStack.getInstance().getLastActivity();
            if (curActivity != null && curActivity instanceof LiveMobileRegisterActivity)
                return;

            Intent i = new Intent(App.this, LiveMobileRegisterActivity.class);
            // NEW_TASK with CLEAR_TASK drops the existing back stack so only the register screen
            // remains.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            //封禁原因
            i.putExtra("EXTAR_RESPON", respond);
            // Launching needs a live activity; with an empty stack the user state is cleared but
            // no screen opens.
            if (curActivity != null)
                curActivity.startActivity(i);
        }
    }

    /**
     * 发送登出事件后，登出并跳转登录页
     */
    public synchronized void logoutWithMessage(String respond) {
        // The offline event goes out before user state is cleared; synchronized serialises
        // concurrent forced logouts on this App.
        SDEventManager.post(new ImForceOfflineEvent());
        getInstance().logoutToLogin(true, respond);
    }

    public void onEventMainThread(ReloginEvent event) {
        // Reacts to ReloginEvent by clearing state and opening the register screen.
        relogin(true);
    }

    public void onEventMainThread(HideFloatButtonEvent event) {
        getAccountManager().hideFloatButton();
    }

    public void onEventMainThread(ShowFloatButtonEvent event) {
        getAccountManager().showFloatButton();
    }

    public void onEventMainThread(SubscriberExceptionEvent event) {
        // Event-bus subscriber exceptions are routed here and logged through Logger, which is
        // disabled in initSdks.
        Logger.error("onEventMainThread:" + event.throwable.toString());
    }
    @Override
    public void onTerminate() {
        // Undoes the registrations made in initSdks; HeadsetReceiver is not unregistered here.
        SDEventManager.unregister(instance);
        NetworkReceiver.unregister(this);
        MainThreadHandler.release();
        GlobalManager.getInstance().release();
        super.onTerminate();
    }

    @Override
    public void OnLog(int level, String tag, String message){
        // Maps levels 1 to 4 onto debug, info, warn and error, anything else onto debug; e.g.
        // level 3 with tag "A" and message "B" logs a warning "A----------B" under
        // tag_sdk_tencent.
        switch(level){
            case 1:
                Log.d("tag_sdk_tencent",tag + "----------" +message);
                break;
            case 2:
                Log.i("tag_sdk_tencent",tag + "----------" +message);
                break;
            case 3:
                Log.w("tag_sdk_tencent",tag + "----------" +message);
                break;
            case 4:
                Log.e("tag_sdk_tencent",tag + "----------" +message);
                break;
            default:
                Log.d("tag_sdk_tencent",tag + "----------" +message);
                break;
        }
    }
}
