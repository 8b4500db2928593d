package cn.galvator.lib.timer;

/**
 * 周期定时器：start 后立即执行一次，之后每个周期执行；设置了超时则到时自动停止
 */
public interface LoopTimer {
    void setPeriod(long period);

    /**
     * 从开始起多久后自动停止，0 表示不限
     */
    void setTimeout(long timeout);

    void start(Runnable task);

    boolean isStarted();

    void stop();
}
