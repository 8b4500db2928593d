package com.zenvabex.fan.model;

import java.util.List;

public class DriveLabelListModel {

    private String cat_name;
    private List<DriveListModel> list;

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public List<DriveListModel> getList() {
        return list;
    }

    public void setList(List<DriveListModel> list) {
        this.list = list;
    }
}
