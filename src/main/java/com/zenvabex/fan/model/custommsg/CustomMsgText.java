package com.zenvabex.fan.model.custommsg;

/**
 * Chat text (type 0).
 */
public class CustomMsgText extends CustomMsg {

    private String text;

    public CustomMsgText() {
        setType(0);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
