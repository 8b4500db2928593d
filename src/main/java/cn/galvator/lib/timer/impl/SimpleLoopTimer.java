package cn.galvator.lib.timer.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cn.galvator.lib.timer.LoopTimer;

/**
 * 在主线程执行的周期定时器
 */
public class SimpleLoopTimer implements LoopTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long period = 1000;
    private long timeout;
    private long startTime;
    private Runnable task;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (timeout > 0 && SystemClock.uptimeMillis() - startTime >= timeout) {
                stop();
                return;
            }
            task.run();
            if (started) {
                handler.postDelayed(this, period);
            }
        }
    };

    @Override
    public void setPeriod(long period) {
        this.period = Math.max(0, period);
    }

    @Override
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public void start(Runnable task) {
        if (task == null) {
            return;
        }
        stop();
        this.task = task;
        started = true;
        startTime = SystemClock.uptimeMillis();
        handler.post(tick);
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
    }
}
