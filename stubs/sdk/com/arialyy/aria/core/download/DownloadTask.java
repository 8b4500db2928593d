// Stand-in for Aria 3.x's com.arialyy.aria.core.download.DownloadTask: what the listeners are handed.
package com.arialyy.aria.core.download;

public class DownloadTask {
    private final DownloadEntity entity;

    DownloadTask(DownloadEntity entity) {
        this.entity = entity;
    }

    /** The file name, e.g. "12.zip". */
    public String getTaskName() {
        return entity.getFileName();
    }

    public String getDownloadPath() {
        return entity.getDownloadPath();
    }

    public String getKey() {
        return entity.getUrl();
    }

    public DownloadEntity getDownloadEntity() {
        return entity;
    }

    public long getFileSize() {
        return entity.getFileSize();
    }

    public long getCurrentProgress() {
        return entity.getCurrentProgress();
    }
}
