package com.zenvabex.fan.model;

public class SettingsSecurityActModel extends BaseActModel {

    private int is_security;
    private String mobile;

    public int getIs_security() {
        return is_security;
    }

    public void setIs_security(int is_security) {
        this.is_security = is_security;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
