package com.zenvabex.fan.model;

import java.util.List;

public class App_focus_follow_ActModel extends BaseActModel {

    private List<UserModel> list;
    private int has_next;

    public List<UserModel> getList() {
        return list;
    }

    public void setList(List<UserModel> list) {
        this.list = list;
    }

    public int getHas_next() {
        return has_next;
    }

    public void setHas_next(int has_next) {
        this.has_next = has_next;
    }
}
