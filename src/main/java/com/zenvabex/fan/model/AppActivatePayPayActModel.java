package com.zenvabex.fan.model;

public class AppActivatePayPayActModel extends BaseActModel {

    private PayModel pay;

    public PayModel getPay() {
        return pay;
    }

    public void setPay(PayModel pay) {
        this.pay = pay;
    }
}
