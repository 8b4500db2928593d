package com.zenvabex.fan.model;

public class MarqueeControlListModel {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
