package com.zenvabex.fan.model;

import java.util.List;

public class PropGiftListModel {

    private String title;
    private List<LiveGiftModel> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<LiveGiftModel> getList() {
        return list;
    }

    public void setList(List<LiveGiftModel> list) {
        this.list = list;
    }
}
