package com.zenvabex.fan.model;

import java.util.List;

public class App_UserVipPurchaseActModel extends BaseActModel {

    private List<PayItemModel> pay_list;
    private List<RuleItemModel> rule_list;
    private String vip_expire_time;

    public List<PayItemModel> getPay_list() {
        return pay_list;
    }

    public void setPay_list(List<PayItemModel> pay_list) {
        this.pay_list = pay_list;
    }

    public List<RuleItemModel> getRule_list() {
        return rule_list;
    }

    public void setRule_list(List<RuleItemModel> rule_list) {
        this.rule_list = rule_list;
    }

    public String getVip_expire_time() {
        return vip_expire_time;
    }

    public void setVip_expire_time(String vip_expire_time) {
        this.vip_expire_time = vip_expire_time;
    }
}
