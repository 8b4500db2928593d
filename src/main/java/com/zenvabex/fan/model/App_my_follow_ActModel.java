package com.zenvabex.fan.model;

import java.util.List;

public class App_my_follow_ActModel extends BaseActModel {

    private List<UserModel> list;

    public List<UserModel> getList() {
        return list;
    }

    public void setList(List<UserModel> list) {
        this.list = list;
    }
}
