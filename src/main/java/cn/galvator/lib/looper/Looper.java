package cn.galvator.lib.looper;

/**
 * 主线程循环：start(周期) 后每个周期执行 post 的任务
 */
public interface Looper {
    void start(long period);

    /**
     * 设置循环任务；已开始时立即执行一次
     */
    void post(Runnable task);

    boolean isRunning();

    void stop();
}
