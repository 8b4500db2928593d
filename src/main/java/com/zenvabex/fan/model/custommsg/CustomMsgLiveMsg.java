package com.zenvabex.fan.model.custommsg;

/**
 * A room notice line (type 9), e.g. a follow or a new admin.
 */
public class CustomMsgLiveMsg extends CustomMsg {

    private String desc;

    public CustomMsgLiveMsg() {
        setType(9);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
