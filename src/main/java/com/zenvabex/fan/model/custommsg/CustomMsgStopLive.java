package com.zenvabex.fan.model.custommsg;

/**
 * The live was stopped by the system (type 17).
 */
public class CustomMsgStopLive extends CustomMsg {

    private String desc;

    public CustomMsgStopLive() {
        setType(17);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
