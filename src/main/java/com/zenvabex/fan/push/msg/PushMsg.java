package com.zenvabex.fan.push.msg;

/**
 * 推送附加字段（extra）的公共部分：type 0 直播间，4 网址
 */
public class PushMsg {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
