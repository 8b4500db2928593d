/*
 * Runs a repeating java.util.Timer task that calls TimerCallback.onBackground on the timer thread,
 * then posts the same callback to the main looper for onMainThread. Each schedule2 call stops the
 * previous timer first. stop sets tag so that main-thread messages still queued or posted
 * afterwards are dropped.
 */
package cn.galvator.lib.library.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class MainThreadTimer {

    private Timer timer = null;
    private boolean isRunning = false;
    private boolean tag = false;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // tag is true from stop until the next schedule2, so callbacks already in flight are
            // ignored.
            if (!tag) {
                TimerCallback timerTask = (TimerCallback) msg.obj;
                timerTask.onMainThread();
            }
        }

    };

    private void exeTimerTask(TimerCallback futureTask) {
        Message msg = handler.obtainMessage();
        msg.obj = futureTask;
        // Every message uses what 0 so that stop can remove them all in one call.
        msg.what = 0;
        handler.sendMessage(msg);
    }

    public void schedule2(long delay, long period, final TimerCallback timerTask) {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (timerTask != null) {
                    timerTask.onBackground();
                    exeTimerTask(timerTask);
                }
            }
        };
        // resetTimer cancels the old Timer and clears tag before scheduling; delay and period are
        // in milliseconds.
        resetTimer().schedule(task, delay, period);

    }

    private Timer resetTimer(){
        stop();
        timer = new Timer();
        isRunning = true;
        tag = false;
        return timer;
    }


    public void stop() {
        tag = true;
        if (timer != null) {
            // A cancelled Timer cannot be reused, which is why resetTimer always creates a new
            // one.
            timer.cancel();
        }
        if (handler != null) {
            handler.removeMessages(0);
        }
        isRunning = false;
    }

    public interface TimerCallback {
        void onBackground();

        void onMainThread();
    }

}
