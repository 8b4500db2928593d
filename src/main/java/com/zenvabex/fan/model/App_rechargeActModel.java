package com.zenvabex.fan.model;

import java.util.List;

public class App_rechargeActModel extends BaseActModel {

    private List<PayItemModel> pay_list;
    private List<PayTypeItemModel> pay_type_list;
    private int show_other;
    private int rate;
    private long diamonds;
    private long coin;

    public List<PayItemModel> getPay_list() {
        return pay_list;
    }

    public void setPay_list(List<PayItemModel> pay_list) {
        this.pay_list = pay_list;
    }

    public List<PayTypeItemModel> getPay_type_list() {
        return pay_type_list;
    }

    public void setPay_type_list(List<PayTypeItemModel> pay_type_list) {
        this.pay_type_list = pay_type_list;
    }

    public int getShow_other() {
        return show_other;
    }

    public void setShow_other(int show_other) {
        this.show_other = show_other;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public long getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(long diamonds) {
        this.diamonds = diamonds;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }
}
