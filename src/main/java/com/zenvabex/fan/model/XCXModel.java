/*
 * Holds a url with integer montage and isFullScreen values, the same three values
 * CustomMsgBroadCast.parseType passes to LiveSmallProgramWebViewActivity.
 */
package com.zenvabex.fan.model;

public class XCXModel {
    private int montage;
    private String url;
    private int isFullScreen;

    public int getMontage() {
        return montage;
    }

    public void setMontage(int montage) {
        this.montage = montage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsFullScreen() {
        return isFullScreen;
    }

    public void setIsFullScreen(int isFullScreen) {
        this.isFullScreen = isFullScreen;
    }
}
