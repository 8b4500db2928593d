package cn.galvator.lib.utils;

import android.os.SystemClock;

/**
 * 防止连续点击：间隔内再次调用 isThrottled() 返回true
 */
public class ClickThrottle {

    private final long interval;
    private long lastTime = -1;

    public ClickThrottle(long interval) {
        this.interval = interval;
    }

    /**
     * 记录本次时间，距上次调用不足间隔时返回true
     */
    public synchronized boolean isThrottled() {
        long now = SystemClock.elapsedRealtime();
        boolean throttled = lastTime >= 0 && now - lastTime < interval;
        lastTime = now;
        return throttled;
    }
}
