package cn.galvator.lib.library.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler
 */
public class MainThreadHandler {

    private static Handler handler;

    public static synchronized Handler getInstance() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static boolean post(Runnable r) {
        return getInstance().post(r);
    }

    public static boolean postDelayed(Runnable r, long delay) {
        return getInstance().postDelayed(r, delay);
    }

    public static void removeCallbacks(Runnable r) {
        getInstance().removeCallbacks(r);
    }

    /**
     * 移除所有未执行的任务
     */
    public static void release() {
        getInstance().removeCallbacksAndMessages(null);
    }
}
