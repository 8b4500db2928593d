package com.zenvabex.fan.model;

public class App_live_live_payActModel extends BaseActModel {

    private long count_down;

    public long getCount_down() {
        return count_down;
    }

    public void setCount_down(long count_down) {
        this.count_down = count_down;
    }
}
