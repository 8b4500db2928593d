package com.zenvabex.fan.model;

/**
 * One expression of the input panel: key is the text token, resId its image.
 */
public class LiveExpressionModel {

    private String name;
    private String key;
    private int resId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
