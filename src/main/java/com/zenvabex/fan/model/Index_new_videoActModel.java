package com.zenvabex.fan.model;

import java.util.List;

public class Index_new_videoActModel extends BaseActListModel {

    private List<LiveRoomModel> list;

    public List<LiveRoomModel> getList() {
        return list;
    }

    public void setList(List<LiveRoomModel> list) {
        this.list = list;
    }
}
