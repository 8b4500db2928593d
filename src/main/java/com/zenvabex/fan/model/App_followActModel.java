package com.zenvabex.fan.model;

public class App_followActModel extends BaseActModel {

    private int has_focus;
    private String follow_msg;

    public int getHas_focus() {
        return has_focus;
    }

    public void setHas_focus(int has_focus) {
        this.has_focus = has_focus;
    }

    public String getFollow_msg() {
        return follow_msg;
    }

    public void setFollow_msg(String follow_msg) {
        this.follow_msg = follow_msg;
    }
}
