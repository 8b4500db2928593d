package com.zenvabex.fan.model;

import java.util.List;

public class App_plugin_initActModel extends BaseActModel {

    private List<PluginModel> list;
    private int rs_count;

    public List<PluginModel> getList() {
        return list;
    }

    public void setList(List<PluginModel> list) {
        this.list = list;
    }

    public int getRs_count() {
        return rs_count;
    }

    public void setRs_count(int rs_count) {
        this.rs_count = rs_count;
    }
}
