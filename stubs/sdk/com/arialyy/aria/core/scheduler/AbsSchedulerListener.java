// Stand-in for Aria 3.x's com.arialyy.aria.core.scheduler.AbsSchedulerListener: the base of the generated
// $$DownloadListenerProxy classes; Aria calls these on the main thread.
package com.arialyy.aria.core.scheduler;

public abstract class AbsSchedulerListener<TASK, ENTITY> {
    public void onTaskStart(TASK task) {
    }

    public void onTaskStop(TASK task) {
    }

    public void onTaskCancel(TASK task) {
    }

    public void onTaskFail(TASK task, Exception e) {
    }

    public void onTaskComplete(TASK task) {
    }

    public void onTaskRunning(TASK task) {
    }

    public void onNoSupportBreakPoint(TASK task) {
    }

    public void setListener(Object obj) {
    }
}
