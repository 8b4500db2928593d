package com.zenvabex.fan.model;

public class PageModel {

    private int has_next;

    public int getHas_next() {
        return has_next;
    }

    public void setHas_next(int has_next) {
        this.has_next = has_next;
    }
}
