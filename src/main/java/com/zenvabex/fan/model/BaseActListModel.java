package com.zenvabex.fan.model;

/**
 * Paged answer: page is the page returned, has_next 1 when another page follows.
 */
public class BaseActListModel extends BaseActModel {

    private static final long serialVersionUID = 1L;

    private int page;
    private int has_next;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getHas_next() {
        return has_next;
    }

    public void setHas_next(int has_next) {
        this.has_next = has_next;
    }
}
