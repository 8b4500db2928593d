package com.zenvabex.fan.model;

import java.util.List;

public class App_all_livein_ActModel extends BaseActModel {

    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
