package com.zenvabex.fan.model;

public class PayModel {

    private String url;
    private int is_without;
    private String sdk_code;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIs_without() {
        return is_without;
    }

    public void setIs_without(int is_without) {
        this.is_without = is_without;
    }

    public String getSdk_code() {
        return sdk_code;
    }

    public void setSdk_code(String sdk_code) {
        this.sdk_code = sdk_code;
    }
}
