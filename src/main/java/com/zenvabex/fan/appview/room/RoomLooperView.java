/*
 * Buffers messages of type T in a LinkedList and drains them through a looper that the subclass
 * creates. enqueue adds a message and, if anything is queued, calls scheduleLooper, which starts
 * the looper with getLooperPeriod and posts a task that passes the whole queue to consumeQueue and
 * then calls stopIfEmpty. Subclasses decide how many messages each pass takes, and may override
 * stopIfEmpty to keep the looper alive. Detaching from the window stops the looper.
 */
package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvator.lib.looper.Looper;

import java.util.LinkedList;

/**
 * 带消息循环队列处理器的View
 */
public abstract class RoomLooperView<T> extends RoomView {
    private LinkedList<T> queue;
    private Looper looper;

    public RoomLooperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.queue = new LinkedList<T>();
    }

    public RoomLooperView(Context context) {
        super(context);
        this.queue = new LinkedList<T>();
    }

    /**
     * The looper is created on first use, so calling stopLooper on a view that never queued
     * anything still builds a looper before stopping it.
     */
    private Looper getLooper() {
        if (looper == null) {
            looper = createLooper();
        }
        return looper;
    }

    /**
     * @return 消息队列
     */
    public final LinkedList<T> getQueue() {
        return queue;
    }

    /**
     * 把消息入队，并启动消息循环。
     * @param msg 消息，为null时只启动消息循环
     */
    protected final void enqueue(T msg) {
        if (msg != null) {
            queue.offer(msg);
        }

        // A null msg skips the offer but still restarts the loop when earlier messages are
        // waiting.
        if (!queue.isEmpty()) {
            scheduleLooper(getLooperPeriod());
        }
    }

    /**
     * 立即消费队列中的消息，队列为空时结束消息循环
     */
    public final void flushQueue() {
        consumeQueue(queue);
        stopIfEmpty();
    }

    /**
     * 如果没有消息尝试停止消息循环
     */
    protected void stopIfEmpty() {
        if (queue.isEmpty()) {
            stopLooper();
        }
    }

    protected abstract Looper createLooper();

    protected long getLooperPeriod() {
        return 200;
    }

    /**
     * 消费队列中的消息
     * 
     * @param queue 消息队列，可以修改
     */
    protected abstract void consumeQueue(LinkedList<T> queue);

    /**
     * 启动消息循环
     * 
     * @param loopInterval 循环间隔
     */
    protected final void scheduleLooper(long loopInterval) {
        // Starting and posting happen only when the looper is not already running, so repeated
        // enqueue calls do not post extra consumer tasks.
        if (!getLooper().isRunning()) {
            getLooper().start(loopInterval);
            getLooper().post(new Runnable() {
                public void run() {
                    consumeQueue(queue);
                    stopIfEmpty();
                }
            });
        }
    }

    /**
     * 停止消息循环
     */
    protected final void stopLooper() {
        getLooper().stop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLooper();
    }
}
