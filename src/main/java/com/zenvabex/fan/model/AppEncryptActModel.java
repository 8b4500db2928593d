package com.zenvabex.fan.model;

public class AppEncryptActModel extends BaseActModel {

    private int type;
    private String key;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
