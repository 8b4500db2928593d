// Stand-in for Aria 3.x's com.arialyy.aria.core.inf.AbsNormalEntity: the base of a task record.
package com.arialyy.aria.core.inf;

public abstract class AbsNormalEntity {
    private String url;
    private String fileName;
    private long fileSize;
    private long currentProgress;
    private int state;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
