package cn.galvator.lib.looper.impl;

import android.os.Handler;

import cn.galvator.lib.looper.Looper;

/**
 * 用主线程Handler实现的循环
 */
public class HandlerLooper implements Looper {

    private final Handler handler = new Handler(android.os.Looper.getMainLooper());
    private long period;
    private Runnable task;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (task != null) {
                task.run();
            }
            if (running) {
                handler.postDelayed(this, period);
            }
        }
    };

    @Override
    public synchronized void start(long period) {
        this.period = Math.max(0, period);
        running = true;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, this.period);
    }

    @Override
    public synchronized void post(Runnable task) {
        this.task = task;
        if (running) {
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    @Override
    public synchronized boolean isRunning() {
        return running;
    }

    @Override
    public synchronized void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
