package com.zenvabex.fan.model;

import java.util.List;

public class App_GainRecordActModel extends BaseActModel {

    private List<GainRecordModel> list;
    private String total_money;

    public List<GainRecordModel> getList() {
        return list;
    }

    public void setList(List<GainRecordModel> list) {
        this.list = list;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }
}
