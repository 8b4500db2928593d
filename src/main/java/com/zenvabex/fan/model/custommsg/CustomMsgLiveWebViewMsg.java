package com.zenvabex.fan.model.custommsg;

/**
 * An HTML notice shown in the chat list (type 300).
 */
public class CustomMsgLiveWebViewMsg extends CustomMsg {

    private String desc;

    public CustomMsgLiveWebViewMsg() {
        setType(300);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
