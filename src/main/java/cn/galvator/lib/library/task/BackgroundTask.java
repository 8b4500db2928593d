/*
 * Runs compute on whatever thread executes this Runnable. Either its result goes to onResult or a
 * thrown Exception goes to onError, both posted through MainThreadHandler so they run on the main
 * thread.
 */
package cn.galvator.lib.library.task;

import cn.galvator.lib.library.handler.MainThreadHandler;

public abstract class BackgroundTask<T> implements Runnable {

    @Override
    public final void run() {
        T result;
        // An Exception thrown by compute skips deliverResult, so onResult and onError never both
        // run for one call of run. Errors are not caught.
        try {
            result = compute();
            deliverResult(result);
        } catch (Exception e) {
            deliverError(e);
        }
    }

    private void deliverResult(final T result) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                onResult(result);
            }
        });
    }

    private void deliverError(final Exception e) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                onError(e);
            }
        });
    }

    /**
     * do background task in background thread
     */
    public abstract T compute();

    /**
     * show data in main thread
     */
    public abstract void onResult(T result);

    /**
     * when error, to handle exception or other error
     */
    public void onError(Exception e) {
    }

}
