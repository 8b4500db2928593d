package com.zenvabex.fan.model;

public class App_live_live_pay_deductActModel extends BaseActModel {

    private int live_fee;
    private int live_pay_type;
    private int is_live_pay;
    private int on_live_pay;
    private int is_recharge;
    private int is_diamonds_low;
    private long diamonds;
    private int count_down;
    private String ticket;

    public int getLive_fee() {
        return live_fee;
    }

    public void setLive_fee(int live_fee) {
        this.live_fee = live_fee;
    }

    public int getLive_pay_type() {
        return live_pay_type;
    }

    public void setLive_pay_type(int live_pay_type) {
        this.live_pay_type = live_pay_type;
    }

    public int getIs_live_pay() {
        return is_live_pay;
    }

    public void setIs_live_pay(int is_live_pay) {
        this.is_live_pay = is_live_pay;
    }

    public int getOn_live_pay() {
        return on_live_pay;
    }

    public void setOn_live_pay(int on_live_pay) {
        this.on_live_pay = on_live_pay;
    }

    public int getIs_recharge() {
        return is_recharge;
    }

    public void setIs_recharge(int is_recharge) {
        this.is_recharge = is_recharge;
    }

    public int getIs_diamonds_low() {
        return is_diamonds_low;
    }

    public void setIs_diamonds_low(int is_diamonds_low) {
        this.is_diamonds_low = is_diamonds_low;
    }

    public long getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(long diamonds) {
        this.diamonds = diamonds;
    }

    public int getCount_down() {
        return count_down;
    }

    public void setCount_down(int count_down) {
        this.count_down = count_down;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
