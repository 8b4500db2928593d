package com.zenvabex.fan.model;

public class App_payActModel extends BaseActModel {

    private PayModel pay;

    public PayModel getPay() {
        return pay;
    }

    public void setPay(PayModel pay) {
        this.pay = pay;
    }
}
