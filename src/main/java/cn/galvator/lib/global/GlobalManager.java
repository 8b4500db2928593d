package cn.galvator.lib.global;

import android.app.Application;

import cn.galvator.lib.library.common.BitmapCache;

/**
 * 全局资源：保存Application，退出时清空内存图片缓存
 */
public class GlobalManager {

    private static GlobalManager instance;
    private Application application;

    private GlobalManager() {
    }

    public static synchronized GlobalManager getInstance() {
        if (instance == null) {
            instance = new GlobalManager();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void release() {
        BitmapCache.getInstance().clear();
        application = null;
    }
}
