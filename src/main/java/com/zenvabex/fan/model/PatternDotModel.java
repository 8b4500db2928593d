package com.zenvabex.fan.model;

import java.io.Serializable;
import java.util.List;

public class PatternDotModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
