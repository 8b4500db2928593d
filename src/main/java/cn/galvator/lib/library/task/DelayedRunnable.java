/*
 * Runs itself on the main thread after a delay, via MainThreadHandler.
 */
package cn.galvator.lib.library.task;

import cn.galvator.lib.library.handler.MainThreadHandler;

public abstract class DelayedRunnable implements Runnable {

    public final void postDelayed(long delayTime) {
        // Removing pending posts first means repeated calls restart the delay rather than queue
        // extra runs.
        cancel();
        MainThreadHandler.postDelayed(this, delayTime);
    }

    public final void cancel() {
        MainThreadHandler.removeCallbacks(this);
    }

}
