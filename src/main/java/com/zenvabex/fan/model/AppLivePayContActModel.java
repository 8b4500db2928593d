package com.zenvabex.fan.model;

import java.util.List;

public class AppLivePayContActModel extends BaseActModel {

    private List<LivePayContDataModel> data;
    private PageModel page;

    public List<LivePayContDataModel> getData() {
        return data;
    }

    public void setData(List<LivePayContDataModel> data) {
        this.data = data;
    }

    public PageModel getPage() {
        return page;
    }

    public void setPage(PageModel page) {
        this.page = page;
    }
}
