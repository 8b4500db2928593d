package com.zenvabex.fan.model;

public class PaySdkModel {

    private String pay_sdk_type;  // "alipay" or "wxpay"

    public String getPay_sdk_type() {
        return pay_sdk_type;
    }

    public void setPay_sdk_type(String pay_sdk_type) {
        this.pay_sdk_type = pay_sdk_type;
    }
}
