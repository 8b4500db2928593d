package com.zenvabex.fan.model;

import java.util.List;

/**
 * 管理员列表：本人直播间的管理员，cur_num 当前人数，max_num 上限
 */
public class App_user_adminActModel extends BaseActModel {

    private static final long serialVersionUID = 1L;

    private int cur_num;
    private int max_num;
    private List<App_user_adminModel> list;

    public int getCur_num() {
        return cur_num;
    }

    public void setCur_num(int cur_num) {
        this.cur_num = cur_num;
    }

    public int getMax_num() {
        return max_num;
    }

    public void setMax_num(int max_num) {
        this.max_num = max_num;
    }

    public List<App_user_adminModel> getList() {
        return list;
    }

    public void setList(List<App_user_adminModel> list) {
        this.list = list;
    }
}
