package com.zenvabex.fan.model;

import java.util.List;

/**
 * 直播间贡献榜：按送出的钻石从多到少，total_num 为本场收到的总数
 */
public class App_contActModel extends BaseActModel {

    private static final long serialVersionUID = 1L;

    private String total_num;
    private List<App_ContModel> list;

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public List<App_ContModel> getList() {
        return list;
    }

    public void setList(List<App_ContModel> list) {
        this.list = list;
    }
}
