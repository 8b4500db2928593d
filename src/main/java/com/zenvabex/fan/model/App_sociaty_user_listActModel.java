package com.zenvabex.fan.model;

import java.util.List;

public class App_sociaty_user_listActModel extends BaseActModel {

    private List<UserModel> list;
    private PageModel page;
    private int rs_count;
    private int apply_count;
    private int quit_count;

    public List<UserModel> getList() {
        return list;
    }

    public void setList(List<UserModel> list) {
        this.list = list;
    }

    public PageModel getPage() {
        return page;
    }

    public void setPage(PageModel page) {
        this.page = page;
    }

    public int getRs_count() {
        return rs_count;
    }

    public void setRs_count(int rs_count) {
        this.rs_count = rs_count;
    }

    public int getApply_count() {
        return apply_count;
    }

    public void setApply_count(int apply_count) {
        this.apply_count = apply_count;
    }

    public int getQuit_count() {
        return quit_count;
    }

    public void setQuit_count(int quit_count) {
        this.quit_count = quit_count;
    }
}
