/*
 * Forwards each Aria scheduler callback for a download task to a ZipDownLoadService instance,
 * which handles the logging, unpacking and events. setListener must run before any callback
 * arrives, because every other method calls through the stored service.
 */
package com.zenvabex.fan.service;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

@SuppressWarnings("unchecked")
public final class ZipDownLoadService$$DownloadListenerProxy extends AbsSchedulerListener<DownloadTask, AbsNormalEntity> {
  /**
   * Receives every forwarded callback; null until setListener assigns it.
   */
  private ZipDownLoadService obj;

  @Override
  public void onTaskStart(DownloadTask task) {
    obj.onTaskStart(task);
  }

  @Override
  public void onTaskCancel(DownloadTask task) {
    obj.onTaskCancel(task);
  }

  @Override
  public void onTaskFail(DownloadTask task, Exception e) {
    // The exception is dropped; the service reads failure details from the task alone.
    obj.onTaskFail(task);
  }

  @Override
  public void onNoSupportBreakPoint(DownloadTask task) {
    obj.onNoSupportBreakPoint(task);
  }

  @Override
  public void onTaskStop(DownloadTask task) {
    obj.onTaskStop(task);
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    obj.onTaskComplete(task);
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
    obj.onTaskRunning(task);
  }

  @Override
  public void setListener(Object obj) {
    // Any object other than a ZipDownLoadService makes this cast throw ClassCastException.
    this.obj =(com.zenvabex.fan.service.ZipDownLoadService)obj;
  }
}
