/*
 * Forwards Aria download-scheduler events to an AdvertDownLoadService: setListener() stores the
 * service, and each task callback calls the service method of the same name. setListener() must
 * come before any event, or the service field is null. The failure callback drops the exception
 * and passes only the task.
 */
package com.zenvabex.fan.service;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

public final class AdvertDownLoadService$$DownloadListenerProxy extends AbsSchedulerListener<DownloadTask, AbsNormalEntity> {
  private AdvertDownLoadService service;

  @Override
  public void onTaskStart(DownloadTask task) {
    service.onTaskStart(task);
  }

  @Override
  public void onTaskCancel(DownloadTask task) {
    service.onTaskCancel(task);
  }

  @Override
  public void onTaskFail(DownloadTask task, Exception e) {
    service.onTaskFail(task);
  }

  @Override
  public void onNoSupportBreakPoint(DownloadTask task) {
    service.onNoSupportBreakPoint(task);
  }

  @Override
  public void onTaskStop(DownloadTask task) {
    service.onTaskStop(task);
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    service.onTaskComplete(task);
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
    service.onTaskRunning(task);
  }

  @Override
  public void setListener(Object obj) {
    service = (AdvertDownLoadService) obj;
  }
}
