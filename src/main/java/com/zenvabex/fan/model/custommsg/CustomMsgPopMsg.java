package com.zenvabex.fan.model.custommsg;

/**
 * Barrage (pop) message (type 2).
 */
public class CustomMsgPopMsg extends CustomMsg {

    private String desc;

    public CustomMsgPopMsg() {
        setType(2);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
