/*
 * Wraps one Android CountDownTimer at a time and forwards its ticks and finish to a replaceable
 * TickListener. start cancels any running timer before creating a new one. The listener field is
 * read on each callback, so changing it mid-count affects the next tick.
 */
package cn.galvator.lib.library.util;

import android.os.CountDownTimer;

@SuppressWarnings("ALL")
public class CountDownHelper {

    private CountDownTimer timer;
    private TickListener listener;

    public synchronized CountDownHelper setListener(TickListener listener) {
        this.listener = listener;
        return this;
    }

    public synchronized void start(long seconds, long duration) {
        cancel();
        if (timer == null) {
            // seconds is passed as the total time in milliseconds and duration as the tick
            // interval; for example, start(10000, 1000) ticks about once a second for ten seconds.
            timer = new CountDownTimer(seconds, duration) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (listener != null) {
                        listener.onTick2(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    if (listener != null) {
                        listener.onFinish2();
                    }
                }
            };
            timer.start();
        }
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field lets the next start create a fresh timer.
            timer = null;
        }
    }

    public interface TickListener {

        void onTick2(long millisUntilFinished);

        void onFinish2();
    }
}
