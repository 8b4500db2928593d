package com.zenvabex.fan.push.msg;

/**
 * 网址推送（type 4）
 */
public class UrlPushMsg extends PushMsg {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
