package com.zenvabex.fan.model.custommsg;

/**
 * A warning to the creator (type 41).
 */
public class CustomMsgWarning extends CustomMsg {

    private String desc;

    public CustomMsgWarning() {
        setType(41);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
