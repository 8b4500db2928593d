package com.zenvabex.fan.model;

public class App_monitorLiveModel {

    private int allow_live_pay;
    private int allow_mention;

    public int getAllow_live_pay() {
        return allow_live_pay;
    }

    public void setAllow_live_pay(int allow_live_pay) {
        this.allow_live_pay = allow_live_pay;
    }

    public int getAllow_mention() {
        return allow_mention;
    }

    public void setAllow_mention(int allow_mention) {
        this.allow_mention = allow_mention;
    }
}
