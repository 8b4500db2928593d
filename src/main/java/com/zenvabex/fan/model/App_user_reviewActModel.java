package com.zenvabex.fan.model;

import java.util.List;

public class App_user_reviewActModel extends BaseActModel {

    private List<ItemApp_user_reviewModel> list;
    private PageModel page;

    public List<ItemApp_user_reviewModel> getList() {
        return list;
    }

    public void setList(List<ItemApp_user_reviewModel> list) {
        this.list = list;
    }

    public PageModel getPage() {
        return page;
    }

    public void setPage(PageModel page) {
        this.page = page;
    }
}
