package com.zenvabex.fan.model.custommsg;

/**
 * A user was muted (type 4): to_user_id is the muted user.
 */
public class CustomMsgForbidSendMsg extends CustomMsg {

    private String to_user_id;
    private String desc;
    private String fonts_color;

    public CustomMsgForbidSendMsg() {
        setType(4);
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFonts_color() {
        return fonts_color;
    }

    public void setFonts_color(String fonts_color) {
        this.fonts_color = fonts_color;
    }
}
