package com.zenvabex.fan.model;

import java.util.List;

public class App_RankContributionModel extends BaseActModel {

    private List<RankUserItemModel> list;
    private int has_next;

    public List<RankUserItemModel> getList() {
        return list;
    }

    public void setList(List<RankUserItemModel> list) {
        this.list = list;
    }

    public int getHas_next() {
        return has_next;
    }

    public void setHas_next(int has_next) {
        this.has_next = has_next;
    }
}
