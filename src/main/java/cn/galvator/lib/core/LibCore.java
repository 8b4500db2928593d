package cn.galvator.lib.core;

import android.app.Application;

import cn.galvator.lib.cache.DiskCache;
import cn.galvator.lib.library.util.AppContext;
import cn.galvator.lib.library.util.Logger;

/**
 * 基础库入口
 */
public class LibCore {

    private static Application application;
    private static ConfigHandler configHandler;
    private static EventHandler eventHandler;

    public static void init(Application app) {
        application = app;
        AppContext.init(app);
    }

    public static Application getApplication() {
        return application;
    }

    public static void setConfigHandler(ConfigHandler handler) {
        configHandler = handler;
    }

    public static ConfigHandler getConfigHandler() {
        return configHandler;
    }

    public static void setEventHandler(EventHandler handler) {
        eventHandler = handler;
    }

    public static EventHandler getEventHandler() {
        return eventHandler;
    }

    /**
     * 打开或关闭调试日志
     */
    public static void setDebug(boolean debug) {
        Logger.enabled = debug;
    }

    /**
     * 按名字打开的配置存储
     */
    public static DiskCache getConfig(String name) {
        return DiskCache.open(name);
    }
}
