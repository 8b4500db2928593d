package com.zenvabex.fan.model;

import java.util.List;

public class IndexSearch_areaActModel extends BaseActModel {

    private List<SelectCityModel> list;

    public List<SelectCityModel> getList() {
        return list;
    }

    public void setList(List<SelectCityModel> list) {
        this.list = list;
    }
}
