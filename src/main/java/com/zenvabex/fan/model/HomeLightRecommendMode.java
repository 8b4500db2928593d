package com.zenvabex.fan.model;

import java.util.List;

public class HomeLightRecommendMode {

    private int open_tj;
    private String title;
    private String desc;
    private List<LiveRoomModel> list;

    public int getOpen_tj() {
        return open_tj;
    }

    public void setOpen_tj(int open_tj) {
        this.open_tj = open_tj;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<LiveRoomModel> getList() {
        return list;
    }

    public void setList(List<LiveRoomModel> list) {
        this.list = list;
    }
}
