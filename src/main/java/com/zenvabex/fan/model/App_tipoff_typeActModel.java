package com.zenvabex.fan.model;

import java.util.List;

/**
 * 举报类型列表
 */
public class App_tipoff_typeActModel extends BaseActModel {

    private static final long serialVersionUID = 1L;

    private List<App_tipoff_typeModel> list;

    public List<App_tipoff_typeModel> getList() {
        return list;
    }

    public void setList(List<App_tipoff_typeModel> list) {
        this.list = list;
    }
}
